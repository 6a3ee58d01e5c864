package oracle.jpub.javarefl;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.publish.Publisher;

/**
   Enables a source to created that is aware of additional classes.
   This class can be replaced by one that is using different sources.
*/
public class ClassFileResolver extends Resolver
{

  /**
   * A ClassFileReader object.
   */
  private ClassFileReader m_cfr;

  /**
   * Create a ClassFileResolver instance, using ClassFileResolver as the basis
   * for resource lookup.
   */
  public ClassFileResolver()
  {
    // The Class object is looked up once and cached in resolverClass; the default instance
    // resolves resources relative to this class.
    this(resolverClass == null
      ? (resolverClass = classForName("oracle.jpub.javarefl.ClassFileResolver")) 
      : resolverClass );
  }

  /**
   * @param resolvingClass the Class to use as the basis
   */
  public ClassFileResolver(Class resolvingClass)
  {
    super(resolvingClass);
    m_cfr = new ClassFileReader(resolvingClass);
  }

  /**
   * Lazily filled caches shared by every instance.
   */
  static Class resolverClass, stringClass;
  /**
   * Rethrows the checked ClassNotFoundException as NoClassDefFoundError so that callers can use it
   * inside expressions without a throws clause.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage()); 
    } 
  }
  /**
   * The cache is tried with the given name first. On a miss, ".class" is stripped before dots
   * become separators, so "a.b.C" and "a.b.C.class" both map to "a/b/C.class" on Unix.
   */
  public JavaClass getClass(String className)
  {
    JavaClass jc = super.getClass(className);
    if (jc == null)
    {
      String fileName;
      if ( className.endsWith(".class") )
          fileName = className.substring(0, className.length()-".class".length())
                               .replace('.', File.separatorChar) + ".class";
       else
          fileName = className.replace('.', File.separatorChar) + ".class";
      
      FileInputStream ins = null;
      try
      {
        // If the open fails and handleException returns, ins stays null; putClass then reads from
        // it, and the failure falls into its catch-all.
        ins = new FileInputStream(new File(fileName));
      }
      catch (Exception e)
      {
        System.out.println("Cannot find class " + fileName);
        if (Publisher.getPublisher() != null)
          Publisher.getPublisher().handleException
            (new JPubException(
             "Cannot find class " + fileName + ": " + e.getMessage()));
      }
      // stored under the name it is asked for, so the cache above finds it next time
      putClass(className, ins);
      jc = super.getClass(className);
    }
    return jc;
  }

  /**
   * Only the first put for a resource is parsed; later puts leave the stream unread.
   */
  public void putClass(String resource, InputStream in)
  {
    // look up the cache directly; getClass would open the file again and recurse
    if (super.getClass(resource) == null)
    {
      JavaClass jc;
      try
      {
        // Any Throwable raised while parsing, including ClassFormatError and
        // IllegalArgumentException for an unknown pool tag, yields a JavaClass carrying only the
        // name, so a lookup still finds an entry.
        m_cfr.describeClass(resource, in);
        jc = new JavaClass(this, resource,
                           m_cfr.getSuperclassName(),
                           m_cfr.getModifiers(), 
                           m_cfr.getDeclaredMethods(),
                           m_cfr.getInterfaces());
      }
      catch (Throwable t)
      {
        System.out.println("Problem with: " + resource + " error: " + t);
        t.printStackTrace(System.out);
        jc = new JavaClass(this, resource);
      }
      super.putClass(resource, jc);
    }
  }

  /**  a class file bytecode indicates the class, but does not identify references
   *   to other classes.  thus only the superclass and its interfaces are knowable.<p>
   *   a ClassFileReader can be utilized to extract information through
   *   description of a class file.<p>
   *   no verification of the integrity of the class file is performed.
   *   <code>e.printStackTrace()</code> is issued for any IOException encountered
   *   when reading from the source.  invalid class files will likely result in a
   *   ClassFormatError indicating the name of the class file.<p>
   *   to obtain superclass or interface names, describeClass must be successfully
   *   called, otherwise <code>null</code> is returned from getSuperclassName or
   *   getInterfaces.  it is intended that a ClassFileReader can be used multiple
   *   times to read multiple class files (call describeClass for each).
   */
  public static class ClassFileReader
  {
    private DataInputStream m_in;
    /**
     * Indexed by constant-pool index; only UTF8 slots are filled, and slot 0 is always null.
     */
    private String[] m_cpStrings = null;
    /**
     * For class entries, this holds the pool index of the name; every other slot stays 0, which
     * points at the null slot 0 of m_cpStrings.
     */
    private int[] m_cpClassNames = null;
    private String m_className = null;
    private Vector m_declaredClasses = new Vector();
    private Vector m_declaredClassNames = new Vector();
    private String m_declaringClassName = null;
    private String m_declaringClass = null;
    private boolean m_declaringDirty = false;
    private boolean m_declaredDirty = false;
    private String m_class = null;
    private int m_modifiers = 0;
    private Object m_classPath = null;

    private Class m_resolvingClass;

    private Vector m_sclassMethods;
    private int m_sclassModifiers;
    private String m_sclassSuperclass;
    private String[] m_sclassInterfaces;

    /** attribute info types.
     */
    private static final int CLASS_ATTRIBUTE = 1;
    private static final int FIELD_ATTRIBUTE = 2;
    private static final int METHOD_ATTRIBUTE = 3;

    private Vector m_methodExceptions;

    public ClassFileReader(Class resolvingClass)
    {
      m_resolvingClass = resolvingClass;
    }

    /** read attribute_info of the format: <p>
     *   <code>u2 attribute_name_index
     *         u4 attribute_length
     *         ubyte info[attribute_length]
     *   </code><p>
     *   the type of attribute is specified; if the first argument is
     *   <code>CLASS_ATTRIBUTE</code>, then none, some, or all of the
     *   attributes will indicate the class or interfaces that are nested
     *   in the class.  when possible, this method will initialize
     *   <code>m_declaringClassName</code>, <code>m_modifiers</code>
     *   and <code>m_declaredClassNames</code>.  for a
     *   <code>METHOD_ATTRIBUTE</code>, the declared exceptions are
     *   collected in <code>m_methodExceptions</code>.
     *
     *   @param attributeType the type of attribute, as CLASS_ATTRIBUTE,
     *        FIELD_ATTRIBUTE, or METHOD_ATTRIBUTE.
     *   @return the name of the attribute.
     *   @exception IOException from <code>in.read</code> or <code>in.skipBytes</code>.
     */
    public String attribute_info(int attributeType)
      throws IOException
    {
      int nameIndex = u2();
      int len = u4();
      // InnerClasses is parsed in full rather than skipped: a u2 count followed by entries of four
      // u2 values each (8 bytes).
      if (attributeType == CLASS_ATTRIBUTE &&
          m_cpStrings[nameIndex].equals("InnerClasses"))
      {
        int classes = u2();
        for (int j = 0; j < classes; j++)
        {
          int innerClass = u2();
          int outerClass = u2();
          u2(); // inner_name_index
          int innerClassAccessFlags = u2();

          String innerClassStr = className(innerClass);
          String outerClassStr = className(outerClass);
          // This relies on m_className being set before class attributes are read. An entry naming
          // this class as inner gives the enclosing class and ORs in the inner access flags.
          if (innerClassStr != null && innerClassStr.equals(m_className))
          {
            m_declaringClassName = outerClassStr;
            // outer_class_info_index 0 (local or anonymous class) resolves through className to
            // null.
            m_modifiers |= innerClassAccessFlags;
          }
          else if (outerClassStr != null && outerClassStr.equals(m_className))
          {
            m_declaredClassNames.addElement(innerClassStr);
          }
        }
      }
      else if (attributeType == METHOD_ATTRIBUTE &&
               m_cpStrings[nameIndex].equals("Exceptions"))
      {
        int exceptionCnt = u2();
        for (int j = 0; j < exceptionCnt; j++)
        {
          int exceptionIdx = u2();
          if (exceptionIdx != 0) // skip empty constant pool references
            m_methodExceptions.addElement(
              className(exceptionIdx).replace('/', '.'));
        }
      }
      else
      {
        m_in.skipBytes(len);
      }
      return m_cpStrings[nameIndex];
    }

    /**
     * Provide access to the class info object referenced by the class constant
     * at <code>i</code>.
     *
     * @param i an index into the constant pool
     * @return the class <code>i</code> in the constant pool, as a String
     */
    public String className(int i)
    {
      // Returns null for any index that is not a class entry, because its slot maps to pool slot
      // 0.
      return m_cpStrings[m_cpClassNames[i]];
    }

    /**
     * Build a list of the class info objects in the class file.
     *
     * @return the class info objects from the constant pool
     */
    public String[] cpClassNames()
    {
      Vector v = new Vector();
      // Non-class slots are skipped; names stay in internal '/' form.
      for (int i = 0; i < m_cpClassNames.length; i++)
        if (className(i) != null)
          v.addElement(className(i));
      String[] s = new String[v.size()];
      for (int i = 0; i < s.length; i++)
        s[i] = (String) v.elementAt(i);
      return s;
    }

    /** read cp_info of the format: <p>
     *  <code>
     *   u1 tag
     *   ubyte info[]
     *  </code><p>
     *  UTF8 entries are stored in <code>m_cpStrings</code>, and the name
     *  indexes of class entries in <code>m_cpClassNames</code>; other
     *  entries are skipped.  long and double entries take two slots.<p>
     *  an unknown tag causes an <code>IllegalArgumentException</code>.
     *
     *   @param i the index of the cp_info strucutre to be read
     *   @return updated index for subsequent calls.
     *   @exception IOException from <code>in.read</code> or <code>in.skipBytes</code>.
     */
    public int cp_info(int i)
      throws IOException
    {
      int tag = u1();
      switch (tag)
      {
      case 1: // CONSTANT_Utf8
        // readUTF consumes the u2 length and the modified UTF-8 bytes, which matches the pool's
        // UTF8 layout.
        m_cpStrings[i] = m_in.readUTF();
        break;

      case 7: // CONSTANT_Class
        m_cpClassNames[i] = u2();
        break;

      case 8: // CONSTANT_String
      case 16: // MethodType
      case 19: // Module
      case 20: // Package
        m_in.skipBytes(2); // String
        break;

      case 15: // MethodHandle
        m_in.skipBytes(3);
        break;

      case 17: // Dynamic
      case 18: // InvokeDynamic
        m_in.skipBytes(4);
        break;

      case 3: // Integer
      case 4: // Float
      case 9: // FieldRef
      case 10: // MethodRef
      case 11: // InterfaceMethodRef
      case 12: // NameAndType
        m_in.skipBytes(4);
        break;

      case 5: // Long
      case 6: // Double
        m_in.skipBytes(8);
        // Long and Double entries occupy two pool slots, so from i = 5 the next entry read is at
        // 7.
        i++;
        break;

      default:   // corrupted class file, bail
        // Any tag not listed here stops the read with this exception.
        throw new IllegalArgumentException("tag " + tag + " at ndx " + i);
      }
      return i + 1;
    }

    /** describe the class file pointed to by the source.  the superclass,
     *  interfaces, modifiers and declared methods are read and can be
     *  obtained afterwards.<p>
     *  if a class file is invalid, it will likely result in a
     *  <code>ClassFormatError</code> indicated the name of <code>m_class</code>.
     *
     *   @param name the name of the class to be described
     *   @param ins the resource to describe (a class file)
     *   @exception SecurityException on access/permission/no bytecode issues
     */
    public void describeClass(String name, InputStream ins)
      throws SecurityException
    {
      m_class = name;
      m_declaredDirty = true;
      m_declaringDirty = true;

      m_sclassMethods = new Vector();
      m_sclassModifiers = 0;
      m_sclassSuperclass = null;
      // clear, do not multithread!
      m_declaringClass = null;
      m_declaredClasses.removeAllElements();
      m_declaredClassNames.removeAllElements();
      m_declaringClassName = null;
      m_className = null;
      m_modifiers = 0;

      try
      {
        // The caller's stream is wrapped and is always closed below, whether or not the read
        // succeeds.
        m_in = new DataInputStream(ins);

        try
        {
          readClass();
        }
        catch (IOException e)
        {
          e.printStackTrace();
          // Truncated input (EOFException) or any other IOException surfaces as ClassFormatError
          // naming m_class.
          throw new ClassFormatError(m_class);
        }
        finally
        {
          try { m_in.close(); } catch (IOException e) { }
        }
      }
      finally
      {
        // m_classPath exists only if getInputStream had to fall back to the class path; it is
        // closed reflectively after each describe, and close errors are ignored.
        if (m_classPath != null)
        {
          Class classPath = null;
          try
          {
            classPath = Class.forName(
              "sun.tools.java.ClassPath");
            Method m = classPath.getDeclaredMethod("close");
            m.invoke(m_classPath);
          }
          catch (Exception e)
          {
            // ignore
          }
          m_classPath = null;
        }
      }

      // The dirty flags are cleared only on normal completion; an escaping error leaves them true.
      m_declaredDirty = false;
      m_declaringDirty = false;
    }

    /** read field_info of the format: <p>
     *  <code>u2 access_flags
     *        u2 name_index
     *        u2 descriptor_index
     *        u2 attributes_count
     *  </code><p>
     *  if a class file is invalid, it will likely result in a
     *  <code>ClassFormatError</code> indicated the name of <code>m_class</code>.
     *
     *   @exception IOException from <code>in.read</code> or <code>in.skipBytes</code>.
     */
    public void field_info()
      throws IOException
    {
      // Skips access_flags, name_index and descriptor_index (3 × u2 = 6 bytes).
      m_in.skipBytes(6);
      int attrCnt = u2();
      for (int i = 0; i < attrCnt; i++)
      {
        attribute_info(FIELD_ATTRIBUTE);
      }
    }

    /** returns the name of the class in the class file.
     *
     *   @return the class name
     */
    public String getClassName()
    {
      return m_className;
    }

    /** returns the declared methods of the class in the class file.
     *  
     *   @return the declared methods
     */
    public JavaMethod[] getDeclaredMethods()
    {
      // A new array is returned on each call.
      JavaMethod[] m = new JavaMethod[m_sclassMethods.size()];
      m_sclassMethods.copyInto(m);
      return m;
    }

    /** returns an InputStream for a file that should be a class file.  by
     *   default, a call to <code>m_resolvingClass.getResourceAsStream</code>
     *   will be made.  if it returns <code>null</code>, then the name of the
     *   class is translated to a file name with an extension of ".class",
     *   which is located with <code>sun.tools.java.ClassPath</code> on
     *   <code>System.getProperty("java.class.path")</code>.<p>
     *   if no InputStream resource is found, a SecurityException is issued.  this assumes
     *   that no bytecode in an acceptable form could be found.
     *
     *   @param name name of a class to fetch the bytecode for
     *   @return InputStream for bytecode
     *   @exception SecurityException if access is not allowed (security) or if no bytecode exists for the specified class
     */
    protected DataInputStream getInputStream(String name)
      throws SecurityException
    {
      // Absolute resource path from the class-path root: "a.b.C" becomes "/a/b/C.class".
      String cname = "/" + name.replace('.', '/') + ".class";
      InputStream rc = null;
      try
      {
        rc = m_resolvingClass.getResourceAsStream(cname);
      }
      catch (SecurityException e) { }
      // lookup failures of either kind fall back to the class path below
      catch (IllegalArgumentException e) { }
      // The fallback reaches sun.tools.java.ClassPath only by reflection. If that class is absent,
      // NoClassDefFoundError is swallowed below, rc stays null, and a SecurityException follows.
      if (rc == null)
      {
        try
        {
          cname = name.replace('.',File.separatorChar) + ".class";
          if (m_classPath == null)
          {
            Class classPath = null;
            try
            {
              classPath = Class.forName(
                "sun.tools.java.ClassPath");
              // Built once from java.class.path and reused until describeClass closes it.
              m_classPath = classPath.getConstructor
                (ClassFileResolver.stringClass == null
                ? (ClassFileResolver.stringClass = ClassFileResolver.classForName("java.lang.String"))
                : ClassFileResolver.stringClass
              ).newInstance(System.getProperty("java.class.path"));
            }
            catch (Exception e)
            {
              throw new NoClassDefFoundError();
            }
          }
          Object f = null;
          try
          {
            Class classPath = Class.forName(
              "sun.tools.java.ClassPath");
            Method m = classPath.getDeclaredMethod("getFile",
              ClassFileResolver.stringClass == null
                ? (ClassFileResolver.stringClass = ClassFileResolver.classForName("java.lang.String"))
                : ClassFileResolver.stringClass);
            f = m.invoke(m_classPath, cname);
          }
          catch (Exception e)
          {
            // Reflection failures become IOException here and then SecurityException in the outer
            // catch.
            throw new IOException(e.getMessage());
          }
          // A null f means the file is not on the class path, so rc remains null.
          if (f != null)
          {
            try
            {
              Class classFile = Class.forName(
                "sun.tools.java.ClassFile");
              Method m = classFile.getDeclaredMethod(
                "getInputStream");
              rc = (InputStream) m.invoke(f);
            }
            catch (Exception e)
            {
              throw new IOException(e.getMessage());
            }
          }
        }
        catch (IOException e)
        {
          throw new SecurityException(e.getMessage());
        } catch(NoClassDefFoundError e){}
      }
      if (rc == null)
        throw new SecurityException("unable to load bytecode for " + name);
      return new DataInputStream(rc);
    }

    /** returns the interfaces of the class in the class file.
     *  
     *   @return the interfaces of the class
     */
    public String[] getInterfaces()
    {
      return m_sclassInterfaces;
    }

    /** returns the modifiers of the class in the class file.
     *  
     *   @return the modifiers for the class
     */
    public int getModifiers()
    {
      return m_sclassModifiers;
    }

    /** returns the superclass of the class in the class file.
     *  
     *   @return the superclass as a <code>String</code>
     */
    public String getSuperclassName()
    {
      return m_sclassSuperclass;
    }

    /** read method_info of the format: <p>
     *  <code>u2 access_flags
     *        u2 name_index
     *        u2 descriptor_index
     *        u2 attributes_count
     *  </code><p>
     *  if a class file is invalid, it will likely result in a
     *  <code>ClassFormatError</code> indicated the name of <code>m_class</code>.
     *
     *   @exception IOException from <code>in.read</code> or <code>in.skipBytes</code>.
     */
    public void method_info()
      throws IOException
    {
      int accessFlags = u2();
      int nameIndex = u2();
      int descriptorIndex = u2();

      // Reset for each method so that attribute_info collects only this method's exceptions.
      m_methodExceptions = new Vector();
      int attrCnt = u2();
      for (int i = 0; i < attrCnt; i++)
      {
        attribute_info(METHOD_ATTRIBUTE);
      }
      String[] exceptions = new String[m_methodExceptions.size()];
      m_methodExceptions.copyInto(exceptions);
      m_sclassMethods.addElement(
        new JavaMethod(
          accessFlags, m_cpStrings[nameIndex],
          m_cpStrings[descriptorIndex], exceptions));
    }

    /** read the ClassFile structure, utilizing the <code>m_in</code> DataInputStream
     *  to obtain bytecode.
     */
    public void readClass()
      throws IOException
    {
      // The magic number and the versions are skipped without being checked.
      m_in.skipBytes(8); // u4 magic, u2 minor_version, u2 major_version

      int cnt = u2();
      // Valid pool indexes run from 1 to cnt-1; index 0 is never filled.
      m_cpStrings = new String[cnt];
      m_cpClassNames = new int[cnt];

      // The loop has an empty body; cp_info does the reading and advances the index.
      for (int i = 1; i < cnt;
           // cp_info returns the index of the next entry
           i = cp_info(i))
          // constant_pool[1] through constant_pool[cnt-1]
          ;

      m_sclassModifiers = u2(); // u2 access_flags
      // this_class, super_class and the interfaces are converted from internal '/' form to dotted
      // names.
      m_className = className(u2()).replace('/', '.'); // u2 this_class
      m_sclassSuperclass = className(u2()).replace('/', '.'); // u2 super_class

      cnt = u2();      // u2 interfaces_count
      Vector v = new Vector();
      for (int i = 0; i < cnt; i++) // interfaces[interfaces_count]
        v.addElement(className(u2()).replace('/', '.'));
      m_sclassInterfaces = new String[v.size()];
      v.copyInto(m_sclassInterfaces);

      int fieldCnt = u2();                 // u2 fields_count
      for (int i = 0; i < fieldCnt; i++)
        field_info();

      int methodCnt = u2();
      for (int i = 0; i < methodCnt; i++)
        method_info();
    
      // Class attributes come last in the file, after m_className is known, which InnerClasses
      // matching depends on.
      int attrCnt = u2();
      for (int i = 0; i < attrCnt; i++)
        attribute_info(CLASS_ATTRIBUTE);
    }

    /** read u1 type (1-byte unsigned integer).
     *   @return a 1-byte unsigned integer (return is promoted to int)
     *   @exception IOException from <code>in.read</code>.
     */
    public int u1()
      throws IOException
    {
      return m_in.readUnsignedByte();
    }

    /** read u2 type (2-byte unsigned integer).
     *   @return a 2-byte unsigned integer (return is promoted to int)
     *   @exception IOException from <code>in.read</code>.
     */
    public int u2()
      throws IOException
    {
      return m_in.readUnsignedShort();
    }

    /** read u4 type (4-byte integer).
     *   @return a 4-byte integer
     *   @exception IOException from <code>in.read</code>.
     */
    public int u4()
      throws IOException
    {
      // readInt is signed, so u4 values of 2^31 or more come back negative.
      return m_in.readInt();
    }
    }
}
