package oracle.sysman.eml.ecm.compare;

import java.util.LinkedHashMap;

/** A named group of compare queries that one comparison runs together. */
public class ComparisonSet
{
  private final String m_name;
  /**
   * Insertion order; a query added under an existing name replaces the earlier one. Access is
   * synchronized because sets are shared through the static registry.
   */
  private final LinkedHashMap m_queries = new LinkedHashMap();

  public ComparisonSet(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  public synchronized void addCompareQuery(CompareQuery query)
  {
    m_queries.put(query.getName(), query);
  }

  /** The query of that name, or null. */
  synchronized CompareQuery getCompareQuery(String name)
  {
    return (CompareQuery) m_queries.get(name);
  }
}
