package oracle.ultrasearch.query;

/**
 * A search attribute with text values.
 */
public class StringAttribute extends Attribute
{
    /**
     * The type passed to InstanceMetaData.getAttribute for text attributes. Every stored type
     * other than 2 and 3 maps to it.
     */
    public static final String TYPE = "STRING";

    public StringAttribute(String name)
    {
        super(name);
    }

    public String getType()
    {
        return TYPE;
    }
}
