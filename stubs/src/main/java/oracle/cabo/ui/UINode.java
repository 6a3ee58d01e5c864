/* Stand-in for the oracle.cabo web UI framework: a node of a page's bean tree. */
package oracle.cabo.ui;

import java.util.List;
import java.util.Map;

public interface UINode
{
  /** The bean's kind, e.g. "table". */
  String getLocalName();

  Object getAttributeValue(RenderingContext context, String name);

  /** The attributes set on the node, by name. */
  Map getAttributes();

  int getIndexedChildCount(RenderingContext context);

  UINode getIndexedChild(RenderingContext context, int index);

  /** The named children, by name. */
  Map getNamedChildren();

  List getIndexedChildren();
}
