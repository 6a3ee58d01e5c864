/*
 * Builds a snapshot of a class's reflected shape using only strings, ints and string arrays, so
 * the snapshot can be serialized wherever it is produced. `reflect` loads the class by name, and
 * the private constructor copies its names, flags, modifiers, interfaces, nested classes, fields,
 * methods and constructors into parallel arrays. The getters return those arrays as stored.
 * `toString` renders them as a Java-like declaration, and `main` prints one for each argument.
 * `RClass` calls `reflect` by name through `RObject`, passing the signature "Ljava/lang/String;",
 * and reads the result through the getters.
 */
package oracle.jpub.reflect;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A Descriptor describes a Class.  Unlike a Class, a Descriptor can be saved
 * to a disk file and restored.
 */

class Descriptor implements Serializable
{
   // Class attributes
   private int     m_modifiers;
   private boolean m_isArray;
   private boolean m_isPrimitive;
   private boolean m_isInterface;
   private String  m_name;
   /**
    * Set only when `m_isArray` is true and stays null otherwise. For example, `String[]` gives
    * "java.lang.String", and `int[][]` gives "[I".
    */
   private String  m_componentType;
   /**
    * Null when `Class.getSuperclass` returns null, as for `java.lang.Object`, interfaces and
    * primitives.
    */
   private String  m_superclass;
   /**
    * Null for a top-level class, which has no declaring class.
    */
   private String  m_declaringClass;

   // Interfaces
   private String[] m_interfaces;

   // Declared Classes
   private String[] m_declaredClasses;

   // Declared Fields
   private int[]    m_declaredFieldModifiers;
   /**
    * Parallel with `m_declaredFieldModifiers` and `m_declaredFieldNames`: index i in all three
    * arrays describes the same field.
    */
   private String[] m_declaredFieldTypes;
   private String[] m_declaredFieldNames;

   // Declared Methods
   private int[]      m_declaredMethodModifiers;
   private String[]   m_declaredMethodReturnTypes;
   private String[]   m_declaredMethodNames;
   /**
    * Holds one inner array per method, in the same order as the other method arrays. A method with
    * no parameters gets a zero-length inner array rather than null, so `toString` can loop over it
    * directly.
    */
   private String[][] m_declaredMethodParameterTypes;

   // Declared Constructors
   private int[]      m_declaredConstructorModifiers;
   /**
    * Each entry is the class name, because `Constructor.getName` returns the declaring class's
    * name. `toString` therefore prints `m_name` in its place.
    */
   private String[]   m_declaredConstructorNames;
   private String[][] m_declaredConstructorParameterTypes;

   private Descriptor(String className) throws ClassNotFoundException
   {
      // Uses the caller's class loader and initializes the class. Names such as "int" cannot be
      // loaded this way and raise `ClassNotFoundException`.
      Class cls = Class.forName(className);

      m_name            = cls.getName();
      // Stores names rather than `Class` objects so every field stays serializable.
      m_superclass      = cls.getSuperclass() == null
                        ? null
                        : cls.getSuperclass().getName();
      m_declaringClass  = cls.getDeclaringClass() == null
                        ? null
                        : cls.getDeclaringClass().getName();
      m_isArray         = cls.isArray();
      if (m_isArray)
         m_componentType = cls.getComponentType().getName();
      m_isPrimitive     = cls.isPrimitive();
      m_isInterface     = cls.isInterface();
      m_modifiers       = cls.getModifiers();

      // Names are kept in the order `getInterfaces` returns them.
      Class[] interfaces = cls.getInterfaces();
      m_interfaces  = new String[interfaces.length];
      for (int i = 0; i < interfaces.length; i++)
         m_interfaces[i] = interfaces[i].getName();

      Class[] declaredClasses = cls.getDeclaredClasses();
      m_declaredClasses  = new String[declaredClasses.length];
      for (int i = 0; i < declaredClasses.length; i++)
         m_declaredClasses[i] = declaredClasses[i].getName();

      // `getDeclaredFields` covers only fields declared by this class, including private ones, and
      // no inherited fields.
      Field[] declaredFields = cls.getDeclaredFields();
      m_declaredFieldNames     = new String[declaredFields.length];
      m_declaredFieldTypes     = new String[declaredFields.length];
      m_declaredFieldModifiers = new int   [declaredFields.length];
      for (int i = 0; i < declaredFields.length; i++)
      {
         m_declaredFieldNames    [i] = declaredFields[i].getName();
         m_declaredFieldTypes    [i] = declaredFields[i].getType().getName();
         m_declaredFieldModifiers[i] = declaredFields[i].getModifiers();
      }

      // `getDeclaredMethods` excludes inherited methods and constructors. Reflection returns the
      // methods in no particular order.
      Method[] declaredMethods = cls.getDeclaredMethods();
      m_declaredMethodNames           = new String  [declaredMethods.length];
      m_declaredMethodReturnTypes     = new String  [declaredMethods.length];
      m_declaredMethodParameterTypes  = new String[declaredMethods.length][];
      m_declaredMethodModifiers       = new int     [declaredMethods.length];
      for (int i = 0; i < declaredMethods.length; i++)
      {
         m_declaredMethodNames         [i] = declaredMethods[i].getName();
         m_declaredMethodModifiers     [i] = declaredMethods[i].getModifiers();
         // For array types `getName` yields forms such as "[Ljava.lang.String;", and `toString`
         // prints them verbatim.
         m_declaredMethodReturnTypes   [i] = declaredMethods[i].getReturnType().
                                      getName();

         Class[] parameterTypes = declaredMethods[i].getParameterTypes();
         // Allocated per method so each inner array has exactly that method's parameter count.
         m_declaredMethodParameterTypes[i] = new String[parameterTypes.length];
         for (int j = 0; j < parameterTypes.length; j++)
            m_declaredMethodParameterTypes[i][j] = parameterTypes[j].getName();
      }

      // The class's constructors are kept in three parallel arrays with the same indexing rule as
      // the methods.
      Constructor[] declaredConstructors = cls.getDeclaredConstructors();
      m_declaredConstructorNames           = new String  [declaredConstructors.length];
      m_declaredConstructorParameterTypes  = new String[declaredConstructors.length][];
      m_declaredConstructorModifiers       = new int     [declaredConstructors.length];
      for (int i = 0; i < declaredConstructors.length; i++)
      {
         m_declaredConstructorNames[i] = declaredConstructors[i].getName();
         m_declaredConstructorModifiers[i] = declaredConstructors[i].getModifiers();

         Class[] parameterTypes = declaredConstructors[i].getParameterTypes();
         m_declaredConstructorParameterTypes[i] = new String[parameterTypes.length];
         for (int j = 0; j < parameterTypes.length; j++)
            m_declaredConstructorParameterTypes[i][j] = parameterTypes[j].getName();
      }
   }

   /**
    * This and the other getters return the stored arrays themselves, so a caller that changes an
    * element changes the descriptor.
    */
   String getComponentType()
   { return m_componentType; }

   String[] getDeclaredClasses()
   { return m_declaredClasses; }

   int[] getDeclaredConstructorModifiers()
   { return m_declaredConstructorModifiers; }

   String[][] getDeclaredConstructorParameterTypes()
   { return m_declaredConstructorParameterTypes; }

   int[] getDeclaredFieldModifiers()
   { return m_declaredFieldModifiers; }

   String[] getDeclaredFieldNames()
   { return m_declaredFieldNames; }

   String[] getDeclaredFieldTypes()
   { return m_declaredFieldTypes; }

   int[] getDeclaredMethodModifiers()
   { return m_declaredMethodModifiers; }

   String[] getDeclaredMethodNames()
   { return m_declaredMethodNames; }

   String[][] getDeclaredMethodParameterTypes()
   { return m_declaredMethodParameterTypes; }

   String[] getDeclaredMethodReturnTypes()
   { return m_declaredMethodReturnTypes; }

   String getDeclaringClass()
   { return m_declaringClass; }

   String[] getInterfaces()
   { return m_interfaces; }

   int getModifiers()
   { return m_modifiers; }

   String getName()
   { return m_name; }

   String getSuperclass()
   { return m_superclass; }

   boolean isArray()
   { return m_isArray; }

   boolean isAssignableFrom(Descriptor descriptor)
   { throw new IllegalArgumentException("Descriptor.isAssignableFrom(): not implemented"); }

   boolean isInterface()
   { return m_isInterface; }

   boolean isPrimitive()
   { return m_isPrimitive; }

   /**
    * Prints a header line followed by `toString()` for each class name given. An unknown name
    * stops the loop with `ClassNotFoundException`.
    */
   static void main(String[] args) throws Exception
   {
      for (int i = 0; i < args.length; i++)
      {
         System.out.println("*** " + args[i] + " ***");
         System.out.println(reflect(args[i]).toString());
      }
   }

   /**
    * Factory used by name from `RClass`. It throws `ClassNotFoundException` when the class cannot
    * be loaded.
    */
   public static Descriptor reflect(String className) throws ClassNotFoundException
   { return new Descriptor(className); }

   public String toString()
   {
      StringBuffer buffer = new StringBuffer();

      // `Modifier.toString(0)` is empty, so a class with no modifiers starts with a space, as in "
      // class Foo".
      buffer.append(Modifier.toString(m_modifiers));

      if (m_isInterface)
         buffer.append(" interface ");
      else
         buffer.append(" class ");

      buffer.append(m_name);
      buffer.append(" extends ");
      buffer.append(m_superclass);

      if (m_interfaces.length > 0)
      {
         buffer.append("\n   implements ");
         for (int i = 0; i < m_interfaces.length; i++)
         {
            buffer.append(m_interfaces[i]);
            // Adds ", " only between names, so the last interface has no trailing separator.
            if (i < m_interfaces.length - 1)
               buffer.append(", ");
         }
      }
      buffer.append("\n{\n");

      if (m_declaredFieldNames.length > 0)
      {
         buffer.append("   /* Fields */\n");
         for (int i = 0; i < m_declaredFieldNames.length; i++)
         {
            buffer.append("   ");
            buffer.append(Modifier.toString(m_declaredFieldModifiers[i]));
            buffer.append(" ");
            buffer.append(m_declaredFieldTypes[i]);
            buffer.append(" ");
            buffer.append(m_declaredFieldNames[i]);
            buffer.append(";\n");
         }
      }

      if (m_declaredConstructorNames.length > 0)
      {
         buffer.append("   /* Constructors */\n");
         for (int i = 0; i < m_declaredConstructorNames.length; i++)
         {
            buffer.append("   ");
            buffer.append(Modifier.toString(m_declaredConstructorModifiers[i]));
            buffer.append(" ");
            // Uses the class name, as a constructor declaration does, rather than the
            // per-constructor name array.
            buffer.append(m_name);
            buffer.append("(");
            for (int j = 0; j < m_declaredConstructorParameterTypes[i].length; j++)
            {
               buffer.append(m_declaredConstructorParameterTypes[i][j]);
               // Constructor parameters are joined by "," with no space, unlike the ", " used for
               // interfaces.
               if (j < m_declaredConstructorParameterTypes[i].length - 1)
                  buffer.append(",");
            }
            buffer.append(");\n");
         }
      }

      if (m_declaredMethodNames.length > 0)
      {
         buffer.append("   /* Methods */\n");
         for (int i = 0; i < m_declaredMethodNames.length; i++)
         {
            buffer.append("   ");
            buffer.append(Modifier.toString(m_declaredMethodModifiers[i]));
            buffer.append(" ");
            buffer.append(m_declaredMethodReturnTypes[i]);
            buffer.append(" ");
            buffer.append(m_declaredMethodNames[i]);
            buffer.append("(");
            // Each method line has the form of modifiers, return type, name, then parameter types
            // in parentheses, for example "public static void main([Ljava.lang.String;);".
            for (int j = 0; j < m_declaredMethodParameterTypes[i].length; j++)
            {
               buffer.append(m_declaredMethodParameterTypes[i][j]);
               if (j < m_declaredMethodParameterTypes[i].length - 1)
                  buffer.append(",");
            }
            buffer.append(");\n");
         }
      }

      // The closing brace is always appended, so a class with no fields, constructors or methods
      // renders as the header followed by "{" and "}".
      buffer.append("}\n");

      return buffer.toString();
   }
}
