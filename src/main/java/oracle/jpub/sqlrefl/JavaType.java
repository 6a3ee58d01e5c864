package oracle.jpub.sqlrefl;

import java.sql.SQLException;

/**
 * This is the abstract base class for java types.
 */
public abstract class JavaType extends Type
{
    public JavaType(String simpleName)
    {
        // A typecode of -1 marks Java types as having no SQL typecode.
        super(new JavaName(null, simpleName), -1, false);
    }

    public JavaType(JavaName name)
    {
        super(name, -1, false);
    }

    /**
     * Return the cached java type with the given name, or create a new
     * {@link oracle.jpub.sqlrefl.JavaBaseType} and add it to m_userTypes.
     * @param typeName The name of the java type.
     * @param fields The fields of the type.
     * @param methods The methods of the type.
     * @param pattern Whether to generate a name pattern for the type.
     * @return the java type, or null if typeName is null.
     */
    public static JavaType addJavaType(String typeName, Field[] fields, Method[] methods, boolean pattern) throws SQLException
    {
        // Null name gives null, never a new type, so callers must check the result.
        if (typeName == null) return null;
        JavaType java_type = null;
   
        // First, check the cached m_userTypes for a type with the same name
        for (int i = 0; i < m_userTypes.size(); i++)
            if (m_userTypes.elementAt(i) instanceof JavaType)
            {
                JavaType userType = (JavaType)m_userTypes.elementAt(i);
                // Built each pass only for comparison, with no pattern, so a type cached with a
                // pattern name may not match a plain name.
                JavaName javaName = new JavaName(null, typeName, null, null, null);
                if (userType.getJavaName().equals(javaName))
                    java_type = userType;
            }
        
        if(java_type != null)
            return java_type;
        else
        {
            // Construct a Type, store it as a cached object in m_userTypes[]
            JavaName javaName = new JavaName(null, typeName, null, null, null);
            // A pattern only affects the name stored for a new type; a cached match is returned
            // unchanged whatever pattern is.
            if (pattern)
                javaName = (JavaName)LangName.genPattern(javaName, typeName, false);
            java_type = new JavaBaseType(javaName, fields, methods);
            // Caching here means a second call with the same name returns this object and ignores
            // new fields and methods.
            m_userTypes.addElement(java_type);
            
            return java_type;
        }
    }

    public JavaName getJavaName()
    {
        return (JavaName)m_name;
    }

    public String getTypeName()
    {
        // Uses the class name as seen from its own package, so the result carries no package
        // qualifier from another package's view.
        return m_name.getUseClass(m_name.getUsePackage());
    }

    public String getTypeName(Map typeMap)
    {
        return getTypeName();
    }
}
