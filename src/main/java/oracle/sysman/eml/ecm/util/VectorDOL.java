package oracle.sysman.eml.ecm.util;

import java.util.Vector;

import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;

/** The rows of a configuration-management list (choices, search results) in the order added. */
public class VectorDOL implements DataObjectList
{
  protected final Vector m_items;

  public VectorDOL()
  {
    this(10);
  }

  public VectorDOL(int capacity)
  {
    // A zero or negative capacity becomes 1, since Vector rejects a negative one.
    m_items = new Vector(Math.max(1, capacity));
  }

  /** A list over the given rows: rows added to the vector later are in the list too. */
  protected VectorDOL(Vector items)
  {
    // The vector is kept as given, not copied, so changes made through either side show in both.
    m_items = items;
  }

  public void addItem(DataObject item)
  {
    m_items.addElement(item);
  }

  public int getLength()
  {
    return m_items.size();
  }

  public DataObject getItem(int index)
  {
    // An index outside 0 to getLength() - 1 throws ArrayIndexOutOfBoundsException.
    return (DataObject) m_items.elementAt(index);
  }

  public void clear()
  {
    m_items.removeAllElements();
  }
}
