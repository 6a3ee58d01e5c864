package oracle.jpub.sqlrefl;

/**
 * A method member with return type and parameter types, names and modes.
 */
public class Method extends Member
{
    /**
     * INOUT is IN and OUT ORed together, so mode & IN and mode & OUT both hold for it.
     */
    public final static int IN = 0X00000001;
    public final static int OUT = 0X00000002;
    public final static int INOUT = 0X00000003;
    /**
     * RETURN and ALL are not final, so code anywhere can change them.
     */
    public static int RETURN   = 4;
    public static int ALL = 0;      
    Type m_returnType;
    Type[] m_parameterTypes;
    String[] m_parameterNames;
    int[] m_parameterModes;
    
    /**
     * num is accepted but not stored.
     */
    public Method(String methodName, Integer num, int modifier,
                  Type returnType, Type[] parameterTypes,
                  String[] parameterNames, int[] parameterModes)
    {
        super(methodName, modifier);
        m_returnType = returnType;
        m_parameterTypes = parameterTypes;
        m_parameterNames = parameterNames;
        // The three parameter arrays are kept as given and are expected to run in parallel, one
        // entry per parameter.
        m_parameterModes = parameterModes;
    }

    // get the IN OUT parameter modes
    public int [] getParameterModes()
    {
        return m_parameterModes;
    }

    public String [] getParameterNames()
    {
        return m_parameterNames;
    }

    public Type [] getParameterTypes()
    {
        return m_parameterTypes;
    }

    public Type getReturnType()
    {
        return m_returnType;
    }

    /**
     * @return the SQL statement, always null here.
     */
    public String getSqlStatement()
    {
        return null;
    }
}
