/* Stand-in for the oracle.cabo web UI framework: hands the data objects of a page by namespace and name. */
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public interface DataProvider
{
  DataObject getDataObject(RenderingContext context, String namespace, String name);
}
