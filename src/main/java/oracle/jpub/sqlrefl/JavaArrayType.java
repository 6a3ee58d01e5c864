package oracle.jpub.sqlrefl;

import oracle.jpub.publish.JavaMap;

/**
 * A Java array type with a Java or SQL element type.
 */
public class JavaArrayType extends JavaType
{
    private Type m_eleType;

    // java array type
    public JavaArrayType(JavaType eleType)
    {
        super(eleType.getTypeName() + "[]"); 
        m_eleType = eleType;
    }

    // sql element array type
    public JavaArrayType(SqlType eleType)
    {
        // Builds the name with a fresh default JavaMap, so it can differ from the name the
        // caller's type map would give.
        super(new JavaMap(eleType).writeTypeName(eleType) + "[]");
        m_eleType = eleType;
    }

    public Type getEleType()
    {
        return m_eleType;
    }

    public String getTypeName(Map typeMap)
    {
        // Java element names are fixed at construction; SQL element names are rebuilt through the
        // given map each time.
        if (m_eleType instanceof JavaType)
        {
            return getTypeName();
        }
        else
        {
            return typeMap.writeTypeName(m_eleType) + "[]";
        }
    }

}
