/* Stand-in for the oracle.cabo web UI framework: a DataObject whose values can be changed. */
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public interface MutableDataObject extends DataObject
{
  void updateValue(RenderingContext context, Object select, Object value);
}
