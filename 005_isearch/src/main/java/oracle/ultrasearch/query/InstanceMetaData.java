package oracle.ultrasearch.query;

import java.util.HashMap;
import java.util.Map;

/**
 * What an instance's documents can be searched and shown by: the attributes of its document view
 * WK$URL_V.
 */
public class InstanceMetaData
{
    /** The text columns of the document view that are search attributes. */
    static final String[] STRING_ATTRIBUTES = { "TITLE", "DESCRIPTION", "URL", "CONTENT_TYPE" };

    private final Map m_attributes = new HashMap();

    InstanceMetaData()
    {
        for (int i = 0; i < STRING_ATTRIBUTES.length; i++)
            m_attributes.put(STRING_ATTRIBUTES[i], new StringAttribute(STRING_ATTRIBUTES[i]));
    }

    /** The attribute of that name and type, or null when the instance has none. */
    public Attribute getAttribute(String name, String type)
    {
        Attribute attribute = (name == null) ? null : (Attribute) m_attributes.get(name.toUpperCase());
        return (attribute != null && attribute.getType().equals(type)) ? attribute : null;
    }
}
