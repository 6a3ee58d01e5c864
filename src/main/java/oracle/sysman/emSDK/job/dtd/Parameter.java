package oracle.sysman.emSDK.job.dtd;

/** A job parameter: a name with one value (SCALAR) or a list of values (VECTOR). */
public class Parameter
{
    /** Parameter types, as the job engine stores them. */
    public static final int VECTOR = 0;
    /**
     * These codes are stored as parameter_type in MGMT_JOB_PARAMETER.
     */
    public static final int SCALAR = 1;

    private final String m_name;
    private final String m_scalar;
    private final String[] m_vector;

    public Parameter(String name, String value)
    {
        m_name = name;
        m_scalar = value;
        m_vector = null;
    }

    public Parameter(String name, String[] values)
    {
        m_name = name;
        m_scalar = null;
        // A null list becomes an empty one. The parameter stays a VECTOR, with no values.
        m_vector = values == null ? new String[0] : values;
    }

    public String getName() { return m_name; }
    /**
     * The type follows from m_vector, which only the String[] constructor sets.
     */
    public int getParamType() { return m_vector == null ? SCALAR : VECTOR; }
    public String getScalarValue() { return m_scalar; }
    public String[] getVectorValues() { return m_vector; }
}
