package oracle.ultrasearch.query;

import java.util.Map;

/**
 * One hit of a query: the document's URL, ID, score (1..100) and the attribute values asked for.
 */
public class Document
{
    private final int m_id;
    private final String m_url;
    private final int m_score;
    private final Map m_values;

    /**
     * The values map is kept as given and must not be null. getAttribute looks values up by
     * attribute name.
     */
    Document(int id, String url, int score, Map values)
    {
        m_id = id;
        m_url = url;
        m_score = score;
        m_values = values;
    }

    public int getId()
    {
        return m_id;
    }

    public String getUrl()
    {
        return m_url;
    }

    public int getScore()
    {
        return m_score;
    }

    /** The document's value of the attribute, or null when it was not asked for or is empty. */
    public Object getAttribute(Attribute attribute)
    {
        // The key is the name exactly as getName() returns it, which is how Instance fills the
        // map.
        return (attribute == null) ? null : m_values.get(attribute.getName());
    }

    public String toString()
    {
        return m_id + " " + m_url + " " + m_score;
    }
}
