package oracle.sysman.eml.ecm.util;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;

import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;

/**
 * The rows of a configuration-management table, shown blockSize rows at a time by the table;
 * rows can be replaced and removed, and sorted on the column the page's sort event named.
 */
public class TableDOL extends VectorDOL
{
  public static final int DEFAULT_BLOCK_SIZE = 10;

  private int m_blockSize = DEFAULT_BLOCK_SIZE;

  public TableDOL()
  {
    super();
  }

  /** @param capacity the number of rows expected */
  public TableDOL(int capacity)
  {
    super(capacity);
  }

  /** The number of rows. */
  public int getMax()
  {
    return getLength();
  }

  public int getBlockSize() { return m_blockSize; }

  public void setBlockSize(int blockSize)
  {
    // Zero or negative sizes are ignored, so the block size is always at least 1.
    if (blockSize > 0)
      m_blockSize = blockSize;
  }

  public void setItem(DataObject item, int index)
  {
    m_items.setElementAt(item, index);
  }

  public void removeItem(int index)
  {
    m_items.removeElementAt(index);
  }

  /**
   * Sorts on the row value named by the page's "value" property, in the direction of its "state"
   * property ("descending", anything else ascending); text in the server language's order.
   */
  public void sort(RenderingContext context)
  {
    Page page = BajaRenderingContext.getPage(context);
    final String key = (page == null) ? null : page.getProperty("value");
    // With no page or no sort column named, the rows keep their order.
    if (key == null)
      return;
    final Collator collator = Collator.getInstance();
    Comparator byKey = new Comparator() {
      public int compare(Object a, Object b) {
        Object va = ((DataObject) a).selectValue(null, key), vb = ((DataObject) b).selectValue(null, key);
        // A null value sorts before any non-null one, and two nulls are equal; for example null
        // against "a" gives 0 - 1 = -1.
        if (va == null || vb == null)
          return (va == null ? 0 : 1) - (vb == null ? 0 : 1);
        return collator.compare(va.toString(), vb.toString());
      }
    };
    // reverseOrder flips the whole comparison, so in descending order null values come last.
    Collections.sort(m_items, "descending".equals(page.getProperty("state"))
                              ? Collections.reverseOrder(byKey) : byKey);
  }

  /** The first row (0 for the first) a table navigation event asks for; its "value" counts from 1. */
  public static int getStart(PageEvent event)
  {
    String value = event.getParameter("value");
    try {
      // Example: "11" gives 10 and " 3 " gives 2; "0", a negative number, a missing value or
      // non-numeric text give 0.
      return value == null ? 0 : Math.max(0, Integer.parseInt(value.trim()) - 1);
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
