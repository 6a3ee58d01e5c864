/* Stand-in for the oracle.cabo web UI framework: the common part of the beans, a UINode holding
   its attributes, indexed and named children. No rendering. */
package oracle.cabo.ui.beans;

import oracle.cabo.ui.data.DataBoundValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;

public class BaseBean implements UINode
{
  protected BaseBean(String localName)
  {
    _localName = localName;
  }

  public String getLocalName()
  {
    return _localName;
  }

  public Object getAttributeValue(RenderingContext context, String name)
  {
    // A DataBoundValue comes back as stored, not read from any row; in the framework this overload
    // resolves bound values against the rendering context.
    return _attributes.get(name);
  }

  public Object getAttributeValue(String name)
  {
    return _attributes.get(name);
  }

  public void setAttributeValue(String name, Object value)
  {
    if (value == null)
      _attributes.remove(name);
    else
      _attributes.put(name, value);
  }

  public void setAttributeValue(AttributeKey key, Object value)
  {
    setAttributeValue(key.getAttributeName(), value);
  }

  public Map getAttributes()
  {
    return _attributes;
  }

  public int getIndexedChildCount(RenderingContext context)
  {
    return _children.size();
  }

  public UINode getIndexedChild(RenderingContext context, int index)
  {
    return (UINode) _children.get(index);
  }

  public void addIndexedChild(UINode child)
  {
    _children.add(child);
  }

  public void addIndexedChild(int index, UINode child)
  {
    _children.add(index, child);
  }

  public List getIndexedChildren()
  {
    return _children;
  }

  public void setNamedChild(String name, UINode child)
  {
    if (child == null)
      _namedChildren.remove(name);
    else
      _namedChildren.put(name, child);
  }

  public Map getNamedChildren()
  {
    return _namedChildren;
  }

  public String toString()
  {
    return _localName + _attributes + (_namedChildren.isEmpty() ? "" : " " + _namedChildren)
      + (_children.isEmpty() ? "" : " " + _children);
  }

  private final String _localName;
  private final Map _attributes = new LinkedHashMap();
  private final List _children = new ArrayList();
  private final Map _namedChildren = new LinkedHashMap();

  public void setID(String value)
  {
    setAttributeValue("id", value);
  }

  public void setName(String value)
  {
    setAttributeValue("name", value);
  }

  public void setWidth(String value)
  {
    setAttributeValue("width", value);
  }

  public void setShortDesc(String value)
  {
    setAttributeValue("shortDesc", value);
  }

  public void setText(String value)
  {
    setAttributeValue("text", value);
  }

  /** The text is read from the current row under key. */
  public void setTextBinding(String key)
  {
    setAttributeValue("text", new DataBoundValue(key));
  }
}
