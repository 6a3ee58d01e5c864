/*
 * Caches JavaClass descriptions by type name in a Hashtable. getClass first checks the cache; on a
 * miss it reflects the name through the JVM, storing primitives from their wrapper TYPE constants
 * and other names via Class.forName. Names that cannot be loaded produce null and are not cached,
 * so the lookup is retried on later calls.
 */
package oracle.jpub.javarefl;

import java.util.Enumeration;
import java.util.Hashtable;

public class Resolver
{
    private Hashtable m_classes;
    /**
     * Holds the Class for this resolver type once the no-argument constructor has loaded it by
     * name.
     */
    static Class resolverClass;

    public Resolver()
    {
        this(resolverClass != null ? resolverClass :
             (resolverClass = classForName("oracle.jpub.javarefl.Resolver")));
    }

    public Resolver(Class referenceClass)
    {
        m_classes = new Hashtable();
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException exception)
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * A null name is looked up as "void".
     */
    public JavaClass getClass(String s)
    {
        if(s == null)
            s = "void";
        JavaClass javaclass = (JavaClass)m_classes.get(s);
        if(javaclass == null)
            try
            {
                javaclass = reflectSystemClass(s);
            }
            catch(ClassNotFoundException e)
            {
                // Returns null if the class cannot be loaded.
                return null;
            }
        return javaclass;
    }

    public JavaClass[] getClassList()
    {
        // The order of the array follows the Hashtable's enumeration order, which is not
        // specified.
        JavaClass classList[] = new JavaClass[m_classes.size()];
        Enumeration classes = m_classes.elements();
        int i = 0;
        while (classes.hasMoreElements()) {
            classList[i] = (JavaClass)classes.nextElement();
            i++;
        }
        return classList;
    }

    protected void putClass(String s, JavaClass javaclass)
    {
        if(javaclass != null)
            m_classes.put(s, javaclass);
    }

    protected JavaClass reflectSystemClass(String s)
        throws ClassNotFoundException
    {
        Object obj = null;
        JavaClass javaclass;
        // Primitive names and "void" are mapped to their TYPE constants because Class.forName
        // cannot load them.
        if(s.equals("void"))
            javaclass = new JavaClass(this, Void.TYPE);
        else
        if(s.equals("boolean"))
            javaclass = new JavaClass(this, Boolean.TYPE);
        else
        if(s.equals("byte"))
            javaclass = new JavaClass(this, Byte.TYPE);
        else
        if(s.equals("short"))
            javaclass = new JavaClass(this, Short.TYPE);
        else
        if(s.equals("char"))
            javaclass = new JavaClass(this, Character.TYPE);
        else
        if(s.equals("int"))
            javaclass = new JavaClass(this, Integer.TYPE);
        else
        if(s.equals("long"))
            javaclass = new JavaClass(this, Long.TYPE);
        else
        if(s.equals("float"))
            javaclass = new JavaClass(this, Float.TYPE);
        else
        if(s.equals("double"))
            javaclass = new JavaClass(this, Double.TYPE);
        else
            javaclass = new JavaClass(this, Class.forName(s));
        // Caching under the requested name means the next getClass call for this name is served
        // from the table.
        putClass(s, javaclass);
        return javaclass;
    }
}
