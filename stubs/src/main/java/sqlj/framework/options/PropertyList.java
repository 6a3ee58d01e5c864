// Stand-in for the sqlj translator's option list (sqlj.framework.options.PropertyList).
package sqlj.framework.options;

import java.util.Properties;

public class PropertyList extends Properties
{
}
