package oracle.jpub.reflect;

import java.sql.Connection;
import java.util.Hashtable;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * An RClass represents either a Java Class or a JPublisher/JDBC descriptor
 * and provides reflection services for both.
 */
public class RClass
{
   // Cached classes, per connection
   private static Hashtable m_classes          = new Hashtable();
   /**
    * Fields cached by name, one table per RClass. It is filled only through putCachedField.
    */
   private Hashtable        m_cachedFields     = new Hashtable();

   // Local data
   private Class            m_localClass       = null;

   // Remote data
   private String           m_name             = null;
   private Connection       m_conn             = null;
   private DefaultContext   m_ctx              = null;
   private boolean          m_isEvaluated      = false;
   private boolean          m_isArray          = false;
   private boolean          m_isPrimitive      = false;
   private String           m_componentType    = null;
   /**
    * Nothing in this class reads or writes m_lazyMode.
    */
   private int              m_lazyMode         = 0;
   /**
    * For primitives this is the one-letter code set by the static block. Otherwise getInternalName
    * builds it on first use.
    */
   private String           m_internalName     = null;

   // Remote data (resolvable)
   private RClass           m_componentTypeCls;
   private RClass           m_superclass;
   private RClass           m_declaringClass;
   private RClass[]         m_interfaces;
   private RClass[]         m_declaredClasses;
   private RField[]         m_declaredFields;
   private RMethod[]        m_declaredMethods;
   private RConstructor[]   m_declaredConstructors;

   // Descriptor
   private Descriptor       m_remote           = null;

   // Static initializer - Initialize special classes
   static
   {
      // Registers the primitives in the local cache with their one-letter internal names. Because
      // the same cached instances are returned later, getInternalName gives "I" for int instead of
      // building "Lint;". Char is not registered.
      newRClass(void.class,    "V");
      newRClass(boolean.class, "Z");
      newRClass(byte.class,    "B");
      newRClass(short.class,   "S");
      newRClass(int.class,     "I");
      newRClass(long.class,    "J");
      newRClass(double.class,  "D");
      newRClass(float.class,   "F");
   }

   /**
    * Default constructor
    */
   private RClass()
   {
      // Always use the newRClass factory methods
   }

   /**
    * Are all RClasses local?
    */
   static boolean allLocal(RClass[] rclasses)
   {
      // Returns true for an empty array.
      for (int i=0; i<rclasses.length; i++)
         if (!rclasses[i].isLocal())
            return false;
      return true;
   }

   /**
    * Evaluate this RClass
    */
   private RClass evaluate()
   {
      // Runs only once. The flag is set before the work, so a later call returns right away, even
      // if this one failed.
      if (!isEvaluated())
      {
         m_isEvaluated = true;

         // Lazily get all attributes
         if (m_name == null)
            m_name = m_localClass.getName();

         // Compute derived attributes
         if (m_name.startsWith("["))
         {
            m_isArray = true;
            m_componentType = m_name.substring(1);
         }
         else if (m_name.endsWith("[]"))
         {
            m_isArray = true;
            m_componentType = m_name.substring(0, m_name.length() - 2);
         }
         else if (m_name.equals("boolean") ||
                  m_name.equals("long")    ||
                  m_name.equals("char")    ||
                  m_name.equals("void")    ||
                  m_name.equals("byte")    ||
                  m_name.equals("short")   ||
                  m_name.equals("int")     ||
                  m_name.equals("float")   ||
                  m_name.equals("double")  ||
                  (m_internalName != null && m_internalName.length() == 1))
            m_isPrimitive = true;
      }

      return this;
   }

   /**
    * Get a RClass from the name if it exists
    */
   public static RClass forName(String name) throws ClassNotFoundException
   { return newRClass(Class.forName(name)); }

   /**
    * Get a RClass from the name if it exists
    */
   public static RClass forName(DefaultContext context, String name) throws ClassNotFoundException
   { return newRClass(context, name); }

   /**
    * Return a cached field
    */
   RField getCachedField(String name)
   { return (RField)m_cachedFields.get(name); }

   /**
    * Returns all the public classes, interfaces and enumerations declared
    * within a class, including those inherited from a superclass
    */
   public RClass[] getClasses()
   { throw new IllegalArgumentException("RClass.getClasses(): not implemented."); }

   /**
    * Returns the component type of this array class.
    */
   public RClass getComponentType()  throws ClassNotFoundException
   {
      // A local class with no component type returns null. A remote non-array
      // passes a null name on to newRClass.
      if (m_componentTypeCls == null)
         if (this.isLocal())
            m_componentTypeCls = m_localClass.getComponentType() == null
                               ? null : newRClass(m_localClass.getComponentType());
         else
            m_componentTypeCls = newRClass(this, evaluate().m_componentType);
      return m_componentTypeCls;
   }

   /**
    * Returns a public constructor with the given parameter types
    * @throws NoSuchMethodException
    * @throws ClassNotFoundException
    */
   public RConstructor getConstructor(Class[] classes)
                                                     throws NoSuchMethodException,
                                                            ClassNotFoundException
   {
      // The remote path passes false, meaning public lookup. The local path uses
      // getDeclaredConstructor, so it also finds non-public constructors.
      return isLocal()
           ? RConstructor.newRConstructor(this, m_localClass.getDeclaredConstructor(classes))
           : RConstructor.newRConstructor(this, map(classes), false);
   }

   /**
    * Returns a public constructor with the given parameter types
    * @throws NoSuchMethodException
    * @throws ClassNotFoundException
    */
   public RConstructor getConstructor(RClass[] rclasses)
                                                     throws NoSuchMethodException,
                                                            ClassNotFoundException
   {
      // The local path is taken only when the parameter types are local too, because unmap turns a
      // remote RClass into a null Class.
      return isLocal() && allLocal(rclasses)
           ? RConstructor.newRConstructor(this, m_localClass.getDeclaredConstructor(unmap(rclasses)))
           : RConstructor.newRConstructor(this, rclasses, false);
   }

   /**
    * Returns the public constructors
    */
   public RConstructor[] getConstructors()
   { throw new IllegalArgumentException("RClass.getConstructors(): not implemented."); }

   /**
    * Get the declared classes
    */
   public RClass[] getDeclaredClasses() throws ClassNotFoundException
   {
      // Remote names are resolved on the same connection or context as this class.
      if (m_declaredClasses == null)
         if (isLocal())
            m_declaredClasses = map(m_localClass.getDeclaredClasses());
         else
            m_declaredClasses = map(this, getDescriptor().getDeclaredClasses());
      return m_declaredClasses;
   }

   /**
    * Returns a constructor with the given parameter types
    * @throws NoSuchMethodException
    * @throws ClassNotFoundException
    */
   public RConstructor getDeclaredConstructor(Class[] classes)
                                                     throws NoSuchMethodException,
                                                            ClassNotFoundException
   {
      return isLocal()
           ? RConstructor.newRConstructor(this, m_localClass.getDeclaredConstructor(classes))
           : RConstructor.newRConstructor(this, map(classes), true);
   }

   /**
    * Returns a constructor with the given parameter types
    * @throws NoSuchMethodException
    * @throws ClassNotFoundException
    */
   public RConstructor getDeclaredConstructor(RClass[] rclasses)
                                                     throws NoSuchMethodException,
                                                            ClassNotFoundException
   {
      // Passing true asks for a declared lookup, which includes non-public constructors.
      return isLocal() && allLocal(rclasses)
           ? RConstructor.newRConstructor(this, m_localClass.getDeclaredConstructor(unmap(rclasses)))
           : RConstructor.newRConstructor(this, rclasses, true);
   }

   /**
    * Get the declared constructors
    */
   public RConstructor[] getDeclaredConstructors() throws ClassNotFoundException
   {
      if (m_declaredConstructors == null)
         if (isLocal())
            m_declaredConstructors = RConstructor.map(this, m_localClass.getDeclaredConstructors());
         else
            m_declaredConstructors = RConstructor.map(this, getDescriptor().
                  getDeclaredConstructorModifiers(), getDescriptor().
                  getDeclaredConstructorParameterTypes());
      return m_declaredConstructors;
   }

   /**
    * Returns a field with the given name
    * @throws NoSuchFieldException
    * @throws ClassNotFoundException
    */
   public RField getDeclaredField(String name) throws NoSuchFieldException,
                                                      ClassNotFoundException
   {
      // A remote lookup passes the name alone with true for declared. The local path throws
      // NoSuchFieldException right away when the field is absent.
      return isLocal()
           ? RField.newRField(this, m_localClass.getDeclaredField(name))
           : RField.newRField(this, name, true);
   }

   /**
    * Get the declared fields
    */
   public RField[] getDeclaredFields() throws ClassNotFoundException
   {
      if (m_declaredFields == null)
         if (isLocal())
            m_declaredFields = RField.map(this, m_localClass.getDeclaredFields());
         else
            m_declaredFields = RField.map(this, getDescriptor().getDeclaredFieldModifiers(),
                  getDescriptor().getDeclaredFieldNames(), getDescriptor().getDeclaredFieldTypes());
      return m_declaredFields;
   }

   /**
    * Returns the method with the given signature
    * @throws NoSuchMethodException
    * @throws ClassNotFoundException;
    */
   public RMethod getDeclaredMethod(String name,
                                   Class[] classes) throws NoSuchMethodException,
                                                           ClassNotFoundException
   {
      return isLocal()
           ? RMethod.newRMethod(this, m_localClass.getDeclaredMethod(name, classes))
           : RMethod.newRMethod(this, name, map(classes), true);
   }

   /**
    * Returns the method with the given signature
    * @throws NoSuchMethodException
    * @throws ClassNotFoundException;
    */
   public RMethod getDeclaredMethod(String  name,
                                    RClass[] rclasses) throws NoSuchMethodException,
                                                              ClassNotFoundException
   {
      return isLocal() && allLocal(rclasses)
           ? RMethod.newRMethod(this, m_localClass.getDeclaredMethod(name, unmap(rclasses)))
           : RMethod.newRMethod(this, name, rclasses, true);
   }

   /**
    * Get the declared methods
    */
   public RMethod[] getDeclaredMethods() throws ClassNotFoundException
   {
      if (m_declaredMethods == null)
         if (isLocal())
            m_declaredMethods = RMethod.map(this, m_localClass.getDeclaredMethods());
         else
            m_declaredMethods = RMethod.map(this, getDescriptor().getDeclaredMethodModifiers(),
                  getDescriptor().getDeclaredMethodReturnTypes(),
                  getDescriptor().getDeclaredMethodNames(),
                  getDescriptor().getDeclaredMethodParameterTypes());
      return m_declaredMethods;
   }

   /**
    * Returns the class in which this RClass is declared
    */
   public RClass getDeclaringClass() throws ClassNotFoundException
   {
      // The local path returns null for a top-level class, which has no declaring class.
      if (m_declaringClass == null)
         if (isLocal())
            m_declaringClass = m_localClass.getDeclaringClass() == null
                             ? null : newRClass(m_localClass.getDeclaringClass());
         else
            m_declaringClass = newRClass(this, getDescriptor().getDeclaringClass());
      return m_declaringClass;
   }

   /**
    * Return a default context to be used by the RClass
    */
   DefaultContext getDefaultContext()
   { return m_ctx; }

   /**
    * Returns the descriptor associated with this RClass, made in the database's Java VM on
    * first use
    */
   private Descriptor getDescriptor()
   {
      if (m_remote == null)
         try
         {
            m_remote = (Descriptor)new RObject(m_ctx != null ? m_ctx : new DefaultContext(m_conn),
                  "oracle.jpub.reflect.Descriptor", "reflect", "Ljava/lang/String;",
                  new Object[] { m_name }, null, false).evaluate();
         }
         catch (Exception e)
         {
            throw new IllegalArgumentException("RClass " + m_name + ": " + e.getCause(), e);
         }
      return m_remote;
   }

   /**
    * Returns a public field with the given name
    * @throws NoSuchFieldException
    * @throws ClassNotFoundException
    */
   public RField getField(String name) throws NoSuchFieldException,
                                              ClassNotFoundException
   {
      return isLocal()
           ? RField.newRField(this, m_localClass.getField(name))
           : RField.newRField(this, name, false);
   }

   /**
    * Returns the public fields
    */
   public RField[] getFields()
   { throw new IllegalArgumentException("RClass.getFields(): not implemented."); }

   /**
    * Returns the interfaces implemented
    */
   public RClass[] getInterfaces() throws ClassNotFoundException
   {
      if (m_interfaces == null)
         if (isLocal())
            m_interfaces = map(m_localClass.getInterfaces());
         else
            m_interfaces = map(this, getDescriptor().getInterfaces());
      return m_interfaces;
   }

   /**
    * Get the internal name for this RClass
    */
   String getInternalName() throws ClassNotFoundException
   {
      // Built here and cached, in the form of Client.getSignature: java.lang.String gives
      // "Ljava/lang/String;", String[] (or "[Ljava.lang.String;") "[Ljava/lang/String;", int "I".
      if (m_internalName == null)
         m_internalName = Client.getSignature(new String[] { getName() }).replace('.', '/');
      return m_internalName;
   }

   /**
    * Returns the method with the given signature
    * @throws NoSuchMethodException
    * @throws ClassNotFoundException;
    */
   public RMethod getMethod(String name,
                            Class[] cls) throws NoSuchMethodException,
                                                ClassNotFoundException
   {
      return isLocal()
           ? RMethod.newRMethod(this, m_localClass.getMethod(name, cls))
           : RMethod.newRMethod(this, name, map(cls), false);
   }

   /**
    * Returns the method with the given signature
    * @throws NoSuchMethodException
    * @throws ClassNotFoundException;
    */
   public RMethod getMethod(String name,
                            RClass[] rclasses) throws NoSuchMethodException,
                                                ClassNotFoundException
   {
      return isLocal() && allLocal(rclasses)
           ? RMethod.newRMethod(this, m_localClass.getMethod(name, unmap(rclasses)))
           : RMethod.newRMethod(this, name, rclasses, false);
   }

   /**
    * Returns the public methods
    */
   public RMethod[] getMethods()
   { throw new IllegalArgumentException("RClass.getMethods(): not implemented."); }

   /**
    * Returns the class modifiers
    */
   public int getModifiers()
   { return isLocal() ? m_localClass.getModifiers() : getDescriptor().getModifiers(); }

   /**
    * Returns the qualified class name
    */
   public String getName()
   { return isLocal() ? m_localClass.getName() : evaluate().m_name; }

   /**
    * Returns the superclass, if any
    */
   public RClass getSuperclass() throws ClassNotFoundException
   {
      if (m_superclass == null)
         if (isLocal())
            m_superclass = m_localClass.getSuperclass() == null
                         ? null : newRClass(m_localClass.getSuperclass());
         else
            m_superclass = newRClass(this, getDescriptor().getSuperclass());
      return m_superclass;
   }

   /**
    * Returns true if the RClass is an array
    */
   public boolean isArray()
   { return isLocal() ? m_localClass.isArray() : evaluate().m_isArray; }

   /**
    * Tests if the type represented by the given RClass can be assigned
    * to the type represented by this RClass
    */
   public boolean isAssignableFrom(RClass rc)
   {
      // The local test is used only when both sides are local. In every other case the call
      // throws.
      return isLocal() && rc.isLocal()
           ? m_localClass.isAssignableFrom(rc.m_localClass)
           : getDescriptor().isAssignableFrom(rc.getDescriptor());
   }

   /**
    * Check if the record has already been evaluated
    */
   private boolean isEvaluated()
   { return m_isEvaluated; }

   /**
    * Returns true if the RClass is an interface
    */
   public boolean isInterface()
   { return isLocal() ? m_localClass.isInterface() : getDescriptor().isInterface(); }

   /**
    * Returns true if the RClass is a local class
    */
   private boolean isLocal()
   { return m_localClass != null; }

   /**
    * Returns true if the RClass is a primitive
    */
   public boolean isPrimitive()
   { return isLocal() ? m_localClass.isPrimitive() : evaluate().m_isPrimitive; }

   /**
    * Map a String[] to a RClass[]
    */
   static RClass[] map(RClass owner, String[] names) throws ClassNotFoundException
   {
      RClass[] rclasses = new RClass[names.length];
      for (int i=0; i < names.length; i++)
         rclasses[i] = newRClass(owner, names[i]);
      return rclasses;
   }

   /**
    * Map a Class[] to a RClass[]
    */
   static RClass[] map(Class[] classes)
   {
      RClass[] rclasses = new RClass[classes.length];
      for (int i=0; i < classes.length; i++)
         rclasses[i] = newRClass(classes[i]);
      return rclasses;
   }

   /**
    * Creates a new instance of the class represented by a RClass
    * @throws InstantiationException
    * @throws IllegalAccessException
    */
   public RObject newInstance() throws InstantiationException,
                                       IllegalAccessException
   { return newInstance(m_ctx); }

   /**
    * Creates a new instance of the class represented by a RClass
    * @throws InstantiationException
    * @throws IllegalAccessException
    */
   public RObject newInstance(DefaultContext context) throws InstantiationException,
                                                             IllegalAccessException
   {
      // A context given by the caller sends creation remote, even for a local class.
      return isLocal() && context == null
           ? new RObject(m_localClass.newInstance(), true, true)
           : new RObject(context, evaluate().m_name, true);
   }

   /**
    * Return a local RClass
    */
   static RClass newRClass(Class cls)
   {
      // Local classes share one table, kept in the per-connection map under the key "".
      Hashtable records = (Hashtable)m_classes.get("");
      RClass    rc      = null;

      if (records == null)
      {
         records = new Hashtable();
         m_classes.put("", records);
      }

      // Entries are keyed by Class and never removed, so each Class gets exactly one RClass
      // instance for the life of the JVM.
      rc = (RClass)records.get(cls);

      if (rc == null)
      {
         rc = new RClass();
         // Hashtable rejects null keys, so calling this with cls == null throws
         // NullPointerException.
         rc.m_localClass = cls;
         records.put(cls, rc);
      }
      return rc;
   }

   /**
    * Return a local RClass
    */
   private static RClass newRClass(Class  cls,
                                   String internalName)
   {
      RClass rc = newRClass(cls);
      // Overwrites the internal name on the shared cached instance.
      rc.m_internalName = internalName;
      return rc;
   }

   /**
    * Return a remote RClass
    */
   private static RClass newRClass(Object connOrContext,
                                   String name) throws ClassNotFoundException
   {
      // A null owner means a local lookup by name, which throws ClassNotFoundException for an
      // unknown name.
      if (connOrContext == null)
         return newRClass(Class.forName(name));
      else
      {
         DefaultContext context = null;
         Connection     conn    = null;

         if (connOrContext instanceof DefaultContext)
         {
            context = (DefaultContext)connOrContext;
            // A context supplies the connection that keys the cache. Its class must be
            // ConnectionContextImpl, or this line throws ClassCastException.
            conn    = ((ConnectionContextImpl)context).getConnection();
         }
         else
            conn = (Connection)connOrContext;

         // Remote classes are cached per connection and then per name. Two contexts on the same
         // connection share entries, and an entry keeps the context that first created it.
         Hashtable records = (Hashtable)m_classes.get(conn);
         RClass    rc      = null;

         if (records == null)
         {
            records = new Hashtable();
            m_classes.put(conn, records);
         }

         rc = (RClass)records.get(name);

         if (rc == null)
         {
            rc = new RClass();
            rc.m_name = name;
            rc.m_conn = conn;
            rc.m_ctx  = context;
            // The entry is created without checking that the class exists, so an unknown remote
            // name never raises ClassNotFoundException here.
            records.put(name, rc);
         }
         return rc;
      }
   }

   /**
    * Returns a loadable RClass
    */
   static RClass newRClass(RClass owner,
                           String name) throws ClassNotFoundException
   {
      // The owner's context wins over its bare connection, so a new RClass inherits whichever
      // source the owner used.
      if (owner.m_ctx != null)
         return newRClass(owner.m_ctx, name);
      if (owner.m_conn != null)
         return newRClass(owner.m_conn, name);
      // An owner with neither context nor connection is local, so the name is loaded in this JVM.
      return forName(name);
   }

   /**
    * Cache a field
    */
   void putCachedField(String name, RField field)
   { m_cachedFields.put(name, field); }

   /**
    * Get the string description for this RClass
    */
   public String toString()
   { return isLocal() ? m_localClass.toString() : evaluate().m_name; }

   /**
    * Map a RClass[] to a Class[]
    */
   static Class[] unmap(RClass[] rclasses)
   {
      Class[] classes = new Class[rclasses.length];
      for (int i=0; i<rclasses.length; i++)
         classes[i] = rclasses[i].m_localClass;
      return classes;
   }
}
