package oracle.sysman.eml.ecm.search;

import java.util.Map;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;

/** One row of a search's results: its values by column key (e.g. LBL_HOSTNAME), in the search it belongs to. */
public class SearchDataObject implements DataObject
{
  private final Map m_values;
  private final SearchObject m_search;

  public SearchDataObject(Map values, SearchObject search)
  {
    m_values = values;
    m_search = search;
  }

  /** The row's value of the column; null when the row has none. */
  public Object selectValue(RenderingContext context, Object key)
  {
    return m_values.get(key);
  }
}
