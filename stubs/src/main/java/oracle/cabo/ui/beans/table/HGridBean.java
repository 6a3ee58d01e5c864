/* Stand-in for the oracle.cabo web UI framework: the hierarchical grid bean (a table over tree
   data), a holder of its properties. */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;

public class HGridBean extends TableBean
{
  public HGridBean()
  {
    super("hGrid", null, null);
  }

  public HGridBean(String name)
  {
    super("hGrid", name, null);
  }

  public void setProxy(ClientStateHGridDataProxy proxy)
  {
    setAttributeValue("proxy", proxy);
  }

  public void setTreeData(DataObject data)
  {
    setAttributeValue("treeData", data);
  }

  public void setNodeStamp(UINode stamp)
  {
    setNamedChild("nodeStamp", stamp);
  }
}
