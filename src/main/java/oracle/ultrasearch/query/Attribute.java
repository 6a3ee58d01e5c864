package oracle.ultrasearch.query;

/**
 * A search attribute of an instance's documents (a column of its document view), by name and
 * type.
 */
public abstract class Attribute
{
    private final String m_name;

    protected Attribute(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public abstract String getType();

    public String toString()
    {
        // For example "TITLE:STRING".
        return m_name + ":" + getType();
    }
}
