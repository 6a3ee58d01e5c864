package oracle.ultrasearch.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * What an instance's documents can be searched and shown by: the attributes of its document view
 * WK$URL_V and the instance's own search attributes (WKSYS.WK$_SEARCH_ATTR; type 1 text,
 * 2 number, 3 date), whose values are in the instance schema's WK$ATTR_VAL.
 */
public class InstanceMetaData
{
    /** The text columns of the document view that are search attributes. */
    static final String[] STRING_ATTRIBUTES = { "TITLE", "DESCRIPTION", "URL", "CONTENT_TYPE" };

    private static final String s_ATTRIBUTES_STMT =
        "SELECT A.ATT_NAME, A.ATT_DATATYPE_ID, A.ATT_ID FROM WKSYS.WK$_SEARCH_ATTR A, WKSYS.WK$INST_LIST I"
        + " WHERE A.WK$IID = I.INST_ID AND I.INST_NAME = ? AND A.ATT_FEDERATED = 'N'";

    private final Map m_attributes = new HashMap();
    /** The IDs of the instance's search attributes, by upper-case name. */
    private final Map m_ids = new HashMap();

    InstanceMetaData(Connection connection, String instanceName) throws SQLException
    {
        // View columns are entered first. An instance attribute with the same upper-case name
        // replaces the column, and its values then come from WK$ATTR_VAL_V.
        for (int i = 0; i < STRING_ATTRIBUTES.length; i++)
            m_attributes.put(STRING_ATTRIBUTES[i], new StringAttribute(STRING_ATTRIBUTES[i]));
        PreparedStatement stmt = connection.prepareStatement(s_ATTRIBUTES_STMT);
        try
        {
            stmt.setString(1, instanceName);
            ResultSet rs = stmt.executeQuery();
            while (rs.next())
            {
                String name = rs.getString(1);
                // Any type other than 2 or 3 is treated as text.
                final String type = rs.getInt(2) == 2 ? "NUMBER" : rs.getInt(2) == 3 ? "DATE" : StringAttribute.TYPE;
                Attribute attribute = type.equals(StringAttribute.TYPE) ? new StringAttribute(name)
                    : new Attribute(name) { public String getType() { return type; } };
                // Keys are upper case and lookups upper-case the name, so names match ignoring
                // case. getName() keeps the stored spelling.
                m_attributes.put(name.toUpperCase(), attribute);
                m_ids.put(name.toUpperCase(), Integer.valueOf(rs.getInt(3)));
            }
            rs.close();
        }
        finally
        {
            stmt.close();
        }
    }

    /** The attribute of that name and type, or null when the instance has none. */
    public Attribute getAttribute(String name, String type)
    {
        Attribute attribute = (name == null) ? null : (Attribute) m_attributes.get(name.toUpperCase());
        // The type must equal exactly "STRING", "NUMBER" or "DATE".
        return (attribute != null && attribute.getType().equals(type)) ? attribute : null;
    }

    /** The ID of the instance's search attribute, or null for a column of the document view. */
    Integer getAttributeId(Attribute attribute)
    {
        // attribute must not be null. The ID is found by name alone, so any Attribute with that
        // name gets it.
        return (Integer) m_ids.get(attribute.getName().toUpperCase());
    }
}
