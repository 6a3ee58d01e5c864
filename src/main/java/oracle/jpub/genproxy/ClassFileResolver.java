/*
 * Builds JavaClass descriptions by parsing class file bytes directly instead of loading the
 * classes. putClass hands a stream to a ClassFileReader, whose describeClass resets its state and
 * reads the class file in order. That order is: constant pool, access flags, this and super class,
 * interfaces, fields (skipped), methods (name, descriptor, thrown exceptions), then class
 * attributes such as InnerClasses. The reader keeps the results in fields that its getters then
 * pass to the JavaClass constructor. The reader is reused, so its getters reflect only the last
 * class described. getInputStream locates class bytes by resource lookup on the resolving class,
 * with a reflective sun.tools.java.ClassPath search of java.class.path as a fallback.
 */
package oracle.jpub.genproxy;

import oracle.jpub.javarefl.JavaClass;
import oracle.jpub.javarefl.JavaMethod;
import oracle.jpub.javarefl.Resolver;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;

import oracle.jpub.Options;

// Resolves classes using only the class file that contains them
public class ClassFileResolver extends Resolver {
  /**
   * One reader per resolver, reused for every class this resolver parses.
   */
  private ClassFileReader m_cfr = null;

  /**
   * Class objects looked up once and cached for later calls.
   */
  static Class resolverClass = null, stringClass = null;
  public ClassFileResolver () {
    // The default resolving class is ClassFileResolver itself, cached in resolverClass after the
    // first lookup.
    this(resolverClass == null
	    ? (resolverClass = classForName("oracle.jpub.genproxy.ClassFileResolver"))
	    : resolverClass);
  }

  public ClassFileResolver (Class resolvingClass) {
    super(resolvingClass);
    m_cfr = new ClassFileReader(resolvingClass);
  }

  /**
   * Turns the checked ClassNotFoundException into an error so the lookup can sit inside the
   * this(...) call above.
   */
  static Class classForName (String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public void putClass (String name_in, InputStream stream) {
    JavaClass ret  = null;
    // Names already registered are skipped, so the first stream given for a name wins.
    if (getClass(name_in) == null) {
      try {
	m_cfr.describeClass(name_in, stream);
	// These getters read the state that describeClass has just filled.
	ret = new JavaClass(this,
		         name_in,
		         m_cfr.getSuperclassName(),
		         m_cfr.getModifiers(),
		         m_cfr.getDeclaredMethods(),
		         m_cfr.getInterfaces());
      }
      catch (Throwable e) {
	System.out.println("Problem with: " + name_in + " error: " +
			   e);
	e.printStackTrace(System.out);
	// If parsing fails, an JavaClass with only the name is still registered, so the failure is not
	// repeated for this name.
	ret = new JavaClass(this, name_in);
      }
      // Registers either the full description or the name-only fallback in the base resolver's
      // table.
      super.putClass(name_in, ret);
    }
  }

  public static class ClassFileReader extends Object
  {
    private DataInputStream m_in;
    /**
     * Both arrays are indexed by constant pool index. m_cpStrings holds UTF8 entry text.
     * m_cpClassNames holds, for each class entry, the index of its name's UTF8 entry, and stays 0
     * for all other slots.
     */
    private String[] m_cpStrings=null;
    private int[] m_cpClassNames=null;
    private String m_className = null;
    private Vector m_declaredClasses = new Vector();
    private Vector m_declaredClassNames = new Vector();
    private String m_declaringClassName = null;
    private String m_declaringClass = null;
    /**
     * The dirty flags are raised at the start of describeClass and lowered at its end.
     */
    private boolean m_declaringDirty = false;

    private boolean m_declaredDirty = false;
    private String  m_class = null;
    private int   m_modifiers = 0;

    /**
     * ClassPath object created reflectively by the getInputStream fallback; describeClass closes
     * and clears it.
     */
    private Object m_classPath = null;
    private Class m_resolvingClass;
    /**
     * Results for the most recently read class, exposed by getDeclaredMethods, getModifiers,
     * getSuperclassName and getInterfaces.
     */
    private Vector m_sclassMethods;
    private int m_sclassModifiers;
    private String m_sclassSuperclass;
    private String[] m_sclassInterfaces;

  // Values for context parameter in attribute_info() method.
    private static final int CLASS_ATTRIBUTE = 1;
    private static final int FIELD_ATTRIBUTE = 2;
    private static final int METHOD_ATTRIBUTE = 3;

    /**
     * method_info replaces this list for each method, and the method's Exceptions attribute fills
     * it.
     */
    private Vector m_methodExceptions;

    public ClassFileReader(Class resolvingClass)
    {
      super();
      m_resolvingClass = resolvingClass;
    }

    /**
     * Reads the attribute's name index and byte length, and returns the name. Only InnerClasses in
     * class context and Exceptions in method context are parsed. Every other attribute is skipped
     * by its length, which keeps the stream aligned on the next attribute.
     */
    public String attribute_info(int context) throws IOException
    {
      int aName = u2();  // attribute name as constant pool entry
      int aLen = u4();   // length of attribute info array

      if (context == CLASS_ATTRIBUTE && m_cpStrings[aName].equals("InnerClasses"))
      {
        // Each InnerClasses record holds four u2 values: inner class, outer class, simple name and
        // access flags.
        int numInfo = u2();
        for(int i = 0; i < numInfo; ++i)
        {
          int innerClassName = u2();
          int outerClassName = u2();
          u2();  // simple name index, not used
          int innerClassAccessFlags = u2();
          String inner_name = className(innerClassName);
          String outer_name = className(outerClassName);
          // m_className is already set here because readClass reads class attributes last. If this
          // class is the inner one, its outer class is recorded and its inner-class flags are ORed
          // into m_modifiers.
          if(inner_name != null && inner_name.equals(m_className))
          {
            m_declaringClassName = outer_name;
            m_modifiers |= innerClassAccessFlags;

          }
          else if(outer_name != null && outer_name.equals(m_className))
            m_declaredClassNames.addElement(inner_name);
        }
      }
      else if(context == METHOD_ATTRIBUTE && m_cpStrings[aName].equals("Exceptions"))
      {
        int numInfo = u2();
        for(int i = 0; i < numInfo; i++)
        {
          int e = u2();
          // Index 0 is skipped; names are turned from slash form into dotted form.
          if (e != 0)
            m_methodExceptions.addElement(className(e).replace('/','.'));

        }
      }
      else
      {
        // don't care about this attr, skip rest of data
        m_in.skipBytes(aLen);
      }
      return m_cpStrings[aName];  // return attribute name as String
    }

    /**
     * Two-step lookup: class entry, then name index, then text. For a slot that is not a class
     * entry, the stored index is 0, and slot 0 of m_cpStrings is never filled, so the result is
     * null. This is why the InnerClasses code tests for null.
     */
    public String className(int ndx) {
      return m_cpStrings[m_cpClassNames[ndx]];
    }

    /**
     * Collects the name of each class entry in pool order, still in slash form.
     */
    public String[] cpClassNames() {
      Vector sv = new Vector();
      for (int i = 0; i < m_cpClassNames.length; i++) {
        if (className(i) != null)
          sv.addElement(className(i));
      }
      String[] ret = new String[sv.size()];
      for (int i = 0; i < ret.length; i++) {
        ret[i] = (String)sv.elementAt(i);
      }
      return ret;
    }

    /**
     * Reads one constant pool entry at ndx and returns the next index. Skip sizes follow the class
     * file format. A long or double occupies two slots, so one at index 5 returns 7.
     */
    public int cp_info(int ndx) throws IOException
    {
      int tag = u1();

      switch(tag)
      {
        case 9: /* field_ref */
        case 10: /* method_ref */
        case 11: /* interface_method_ref */
        case 3: /* int */
        case 4: /* float */
        case 12: /* name_type_index */
            m_in.skipBytes(4);
            break;
        case 5: /* long */
        case 6: /* double */
            m_in.skipBytes(8);
            ndx++;
            break;
        case 8: /* String */
        case 16: /* method_type */
        case 19: /* module */
        case 20: /* package */
            m_in.skipBytes(2);
            break;
        case 15: /* method_handle */
            m_in.skipBytes(3);
            break;
        case 17: /* dynamic */
        case 18: /* invoke_dynamic */
            m_in.skipBytes(4);
            break;
        case 1: /* UTF8 */
            m_cpStrings[ndx] = m_in.readUTF();
            break;
	case 7: /* class_ref */
	    m_cpClassNames[ndx] = u2();
            break;
        default:
            // An unknown tag aborts parsing, since the size of the entry cannot be known.
            throw new IllegalArgumentException("tag " + tag + " at ndx " + ndx);
      }
      return ++ndx;
    }

    /**
     * Resets all per-class state, parses the stream and always closes it. An IOException is
     * printed and rethrown as a ClassFormatError carrying the class name; putClass catches that
     * and falls back to a name-only class.
     */
    public void describeClass(String name, InputStream source) throws SecurityException
    {
      m_class = name;
      // data is available, mark as dirty
      m_declaredDirty = true;
      m_declaringDirty = true;

      m_sclassMethods = new Vector();
      m_sclassModifiers = 0;
      m_sclassSuperclass = null;

      // initialize internal state variables
      m_declaredClasses.removeAllElements();
      m_declaredClassNames.removeAllElements();
      m_declaringClassName = null;
      m_declaringClass = null;
      m_className = null;
      m_modifiers = 0;

      try {
	m_in = new DataInputStream(source);
	try {
	  readClass();
	}
	catch (IOException iox) {
	  iox.printStackTrace();
	  throw new ClassFormatError(m_class);
	}
	finally {
	  try {
	    m_in.close();
	  }
	  catch (IOException iox) {}
	}
      }
      finally {
	// Closes the fallback ClassPath reflectively if getInputStream opened one, ignoring any
	// failure.
	if (m_classPath != null) {
	  try {
	    Method close = Class.forName("sun.tools.java.ClassPath").
		    getDeclaredMethod("close");
	    close.invoke(m_classPath);
	  }
	  catch (Exception iox) {}
	  m_classPath = null;
	}
      }
      m_declaredDirty = false;
      m_declaringDirty = false;
    }

    public void field_info() throws IOException
    {
        // Skips a field's access flags, name index and descriptor index (2 bytes each); its
        // attributes are then read in field context, where all of them are skipped.
        m_in.skipBytes(6);
        int num = u2();
        for(int i=0; i < num; i++){
            attribute_info(FIELD_ATTRIBUTE);
        }
    }

    public String getClassName() { 
      return m_className; 
    }
  
    public JavaMethod[] getDeclaredMethods() {
      // Copies the collected methods into a fresh array on each call.
      JavaMethod[] ret = new JavaMethod[m_sclassMethods.size()];
      m_sclassMethods.copyInto(ret);
        return ret;
    }
    
    protected DataInputStream getInputStream (String className) throws SecurityException {
      InputStream in = null;
      String resourceName = null;

      // A name containing ":" is used as a relative resource name. Any other name gets a leading
      // "/", so "a.b.C" is looked up as "/a/b/C.class" from the classpath root.
      if (className.indexOf(":") > -1)
        resourceName = className.replace('.', '/')+".class";
      else
        resourceName = "/" + className.replace('.', '/')+".class";
      try {
        in = m_resolvingClass.getResourceAsStream(resourceName);
      }
      catch (SecurityException sx) {}
      catch (IllegalArgumentException ix) {}
      if (oracle.jpub.Options.DEBUG()) {
        System.out.println("Class file resolver: "+className+", "+resourceName+", getResourceAsStream: "+in);
      }
      // Fallback: look the class up as a file-separator path with a ClassPath built over
      // java.class.path.
      if (in == null) {
        try {
          resourceName = className.replace('.', File.separatorChar)+".class";
          if (m_classPath == null)
          try {
            Constructor cpc = Class.forName("sun.tools.java.ClassPath").
              getConstructor(stringClass == null ?
                            (stringClass = classForName("java.lang.String")) : stringClass);
            m_classPath = cpc.newInstance(System.getProperty("java.class.path"));
          }
          catch (Exception iax) {
            // This error is caught below and leaves in null, so it ends in the "unable to load
            // bytecode" SecurityException.
            throw new NoClassDefFoundError();
          }
          Object cf = null;
          try {
            Method m = Class.forName("sun.tools.java.ClassPath").
              getDeclaredMethod("getFile", stringClass == null ?
                                       (stringClass = classForName("java.lang.String")) : 
                                        stringClass);
                cf = m.invoke(m_classPath, resourceName);
          }
          catch (Exception x) {
            // Reflection failures become IOExceptions, which are then rethrown as
            // SecurityException.
            throw new IOException(x.getMessage());
          }
          if (oracle.jpub.Options.DEBUG()) {
            System.out.println("Class file resolver: "+className+", "+resourceName+", getFile: "+cf);
          }
          if (cf != null) {
	    try {
	      Method m = Class.forName("sun.tools.java.ClassFile").
                getDeclaredMethod("getInputStream");
	      in = (InputStream)m.invoke(cf);
	    }
	    catch (Exception x) {
	      throw new IOException(x.getMessage());
	    }
	  }
        }
        catch (IOException iox) {
          throw new SecurityException(iox.getMessage());
        }
        catch (NoClassDefFoundError ex ) {
	}
      }
      if (in == null)
        throw new SecurityException("unable to load bytecode for " + className);
      return new DataInputStream(in);
    }


    public String[] getInterfaces() { 
      return m_sclassInterfaces; 
    }

    public int getModifiers() { 
      return m_sclassModifiers; 
    }

    public String getSuperclassName() { 
      return m_sclassSuperclass; 
    }

    public void method_info() throws IOException
    {
        // A method's access flags, name index and descriptor index, read in that order; the
        // JavaMethod below receives the raw descriptor string.
        int access_flags = u2();
        int nameIndex = u2();
        int descrptIndex = u2();
        m_methodExceptions = new Vector();
        int numAttribs = u2();

        // iterate through attributes and parse out exceptions
        for(int i=0; i < numAttribs; i++) {
	  attribute_info(METHOD_ATTRIBUTE);
        }
        
        String[] exceptions = new String[m_methodExceptions.size()];
        m_methodExceptions.copyInto(exceptions);

	m_sclassMethods.addElement(new JavaMethod(access_flags,
					       m_cpStrings[nameIndex], 
					       m_cpStrings[descrptIndex],
					       exceptions));
    }
    
    public void readClass() throws IOException
    {
        // Skips the 4-byte magic number and the 2-byte minor and major versions.
        m_in.skipBytes(8);
        int cpCount = u2();
        m_cpStrings = new String[cpCount];
	m_cpClassNames = new int[cpCount];

        // start at 1 not 0... skip the 0 entry.
        for (int i = 1;i < cpCount;) i = cp_info(i);

        m_sclassModifiers = u2();
        // this_class and super_class are pool indexes of class entries, converted to dotted names.
        m_className = className(u2()).replace('/','.');
        m_sclassSuperclass = className(u2()).replace('/','.');

        int ifaceCount = u2();

	Vector names = new Vector();
        for(int i=0; i < ifaceCount; i++) {
	    names.addElement(className(u2()).replace('/','.'));
        }
	m_sclassInterfaces = new String[names.size()];
	names.copyInto(m_sclassInterfaces);

        int fieldCount = u2();
        for(int i=0; i < fieldCount; i++) {
            field_info(); // don't store field
        }

        int methodCount = u2();
        for(int i=0; i < methodCount; i++) {
            method_info(); // store exceptions but not attribs
        }

        int numAttribs = u2();

        // iterate through attributes and parse out declaring and 
        // declared classes
        for(int i=0; i < numAttribs; i++) {
            // Class attributes come last in the file, so InnerClasses is matched against the name
            // set above.
            attribute_info(CLASS_ATTRIBUTE);
        }
    }

    public int u1() throws IOException
    {
        return m_in.readUnsignedByte();
    }

    public int u2() throws IOException
    {
        return m_in.readUnsignedShort();
    }

    public int u4() throws IOException
    {
        return m_in.readInt();
    }
  }
 
}
