package oracle.sysman.eml.ecm.search;

import java.util.Map;

import oracle.cabo.ui.data.DictionaryData;

/** One row of a search's results: its values by column key (e.g. LBL_HOSTNAME), in the search it belongs to. */
public class SearchDataObject extends DictionaryData
{
  private final SearchObject m_search;

  /**
   * The values become the row's entries under the same keys, and the search is kept as given.
   */
  public SearchDataObject(Map values, SearchObject search)
  {
    super(values);
    m_search = search;
  }
}
