/* Stand-in for the oracle.cabo web UI framework: data a page reads values from by key. */
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public interface DataObject
{
  Object selectValue(RenderingContext context, Object select);
}
