package oracle.sysman.emSDK.util.cabo;

import java.util.HashMap;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;

/** A data object over a map: the value put under a key is what the page selects by that key. */
public class MapDataObject implements DataObject
{
    private final HashMap m_values = new HashMap();

    public MapDataObject() {}

    public void put(String key, String value)
    {
        m_values.put(key, value);
    }

    public Object selectValue(RenderingContext context, Object select)
    {
        // Missing keys give null.
        return m_values.get(select);
    }
}
