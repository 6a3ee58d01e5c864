package oracle.sysman.eml.ecm.compare;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import oracle.jdbc.OracleConnection;

/**
 * One comparison of two sides (left/dominant, right/subordinate) by a registered comparison set:
 * each compare query given binds runs once per side, and its rows are paired by key. The results
 * hold per query a TreeMap of the key values (joined by ", ") to the DiffEntry list of that key;
 * the summary holds per query a DiffSummary with the errors that kept it from running.
 */
public class ComparisonObject
{
  /**
   * Shared by all comparisons; registering a set under an existing name replaces the earlier one.
   */
  private static final HashMap s_comparisonSets = new HashMap();

  private final ComparisonSet m_set;
  /**
   * Insertion order, so queries run in the order their binds were put; putting a query again
   * replaces its binds but keeps its place.
   */
  private final Map m_binds = new java.util.LinkedHashMap();
  private final HashMap m_summary = new HashMap();
  private final HashMap m_results = new HashMap();

  public static void registerComparisonSet(ComparisonSet set)
  {
    synchronized (s_comparisonSets)
    {
      s_comparisonSets.put(set.getName(), set);
    }
  }

  /** A comparison by the registered set of that name; IllegalArgumentException when none is registered. */
  public ComparisonObject(String comparisonSetName)
  {
    synchronized (s_comparisonSets)
    {
      m_set = (ComparisonSet) s_comparisonSets.get(comparisonSetName);
    }
    if (m_set == null)
      throw new IllegalArgumentException("No comparison set " + comparisonSetName + " is registered.");
  }

  /** The binds the named query of the set runs with; only queries given binds run. */
  public void putCompareQueryBind(String compareQueryName, CompareQueryBinds binds)
  {
    m_binds.put(compareQueryName, binds);
  }

  /** Runs the queries given binds on both sides and pairs their rows; a query that fails reports its error in its summary. */
  public void doComparisons(OracleConnection connection)
  {
    // Cleared so that a rerun holds only this run's outcome.
    m_summary.clear();
    m_results.clear();
    for (Iterator i = m_binds.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry) i.next();
      String name = (String) e.getKey();
      CompareQueryBinds binds = (CompareQueryBinds) e.getValue();
      DiffSummary summary = new DiffSummary();
      // Put before running, so every bound query has a summary; only queries that succeed get
      // results.
      m_summary.put(name, summary);
      CompareQuery query = m_set.getCompareQuery(name);
      if (query == null)
      {
        summary.addError("The comparison set " + m_set.getName() + " has no query " + name);
        continue;
      }
      try
      {
        // The left side is fetched before the right. A SQLException from either fetch or from the
        // column check ends up in this query's summary.
        m_results.put(name, compare(query, query.fetch(connection, binds, true), query.fetch(connection, binds, false),
                                    binds.reportsSameRows()));
      }
      catch (SQLException ex)
      {
        summary.addError(name + ": " + ex.getMessage());
      }
    }
  }

  public HashMap getSummary()
  {
    return m_summary;
  }

  public HashMap getResults()
  {
    return m_results;
  }

  /**
   * Pairs the rows of each key: a left and a right row with equal values are SAME, the other
   * left and right rows pair in order as DIFFERENT, the rest are LEFT_ONLY or RIGHT_ONLY.
   */
  private static TreeMap compare(CompareQuery query, ArrayList leftRows, ArrayList rightRows, boolean sameRows)
    throws SQLException
  {
    TreeMap left = byKey(query, leftRows), right = byKey(query, rightRows);
    // The union of both sides' keys, in string order, so "10" sorts before "9".
    TreeMap keys = new TreeMap(left);
    keys.putAll(right);
    TreeMap result = new TreeMap();
    for (Iterator k = keys.keySet().iterator(); k.hasNext(); )
    {
      String key = (String) k.next();
      ArrayList l = left.containsKey(key) ? (ArrayList) left.get(key) : new ArrayList();
      ArrayList r = right.containsKey(key) ? (ArrayList) right.get(key) : new ArrayList();
      ArrayList entries = new ArrayList();
      // Each left row takes the first right row with equal values. Both are removed so neither
      // pairs again, and the break keeps the inner iterator valid.
      for (Iterator li = l.iterator(); li.hasNext(); )
      {
        Map row = (Map) li.next();
        for (Iterator ri = r.iterator(); ri.hasNext(); )
        {
          Map other = (Map) ri.next();
          if (sameValues(query, row, other))
          {
            if (sameRows)
              entries.add(entry(query, DiffEntry.SAME, row, other));
            li.remove();
            ri.remove();
            break;
          }
        }
      }
      // Leftovers pair by position: 3 left rows against 1 right row give one DIFFERENT and two
      // LEFT_ONLY entries.
      int n = Math.max(l.size(), r.size());
      for (int i = 0; i < n; i++)
      {
        Map row = i < l.size() ? (Map) l.get(i) : null, other = i < r.size() ? (Map) r.get(i) : null;
        entries.add(entry(query, row == null ? DiffEntry.RIGHT_ONLY : other == null ? DiffEntry.LEFT_ONLY : DiffEntry.DIFFERENT,
                          row, other));
      }
      // A key whose rows were all SAME, with SAME rows not reported, gets no entry.
      if (!entries.isEmpty())
        result.put(key, entries);
    }
    return result;
  }

  /** The rows by their key values joined by ", "; SQLException when a key or value attribute is no column. */
  private static TreeMap byKey(CompareQuery query, ArrayList rows)
    throws SQLException
  {
    TreeMap byKey = new TreeMap();
    for (int i = 0; i < rows.size(); i++)
    {
      Map row = (Map) rows.get(i);
      check(query, row, query.getKeyAttributes());
      check(query, row, query.getValueAttributes());
      StringBuffer key = new StringBuffer();
      for (int a = 0; a < query.getKeyAttributes().length; a++)
        key.append(a == 0 ? "" : ", ").append(row.get(query.getKeyAttributes()[a].toLowerCase()));
      if (!byKey.containsKey(key.toString()))
        byKey.put(key.toString(), new ArrayList());
      ((ArrayList) byKey.get(key.toString())).add(row);
    }
    return byKey;
  }

  private static void check(CompareQuery query, Map row, String[] attributes)
    throws SQLException
  {
    for (int a = 0; a < attributes.length; a++)
      if (!row.containsKey(attributes[a].toLowerCase()))
        throw new SQLException("Query " + query.getName() + " returns no column " + attributes[a]);
  }

  private static boolean sameValues(CompareQuery query, Map row, Map other)
  {
    String[] values = query.getValueAttributes();
    for (int a = 0; a < values.length; a++)
    {
      Object v = row.get(values[a].toLowerCase()), w = other.get(values[a].toLowerCase());
      // Exact, case-sensitive text comparison.
      if (v == null ? w != null : !v.equals(w))
        return false;
    }
    return true;
  }

  private static DiffEntry entry(CompareQuery query, String operation, Map row, Map other)
  {
    String[] keys = query.getKeyAttributes(), values = query.getValueAttributes();
    // The key values are the same on both sides, so either row gives them.
    Map keyRow = row != null ? row : other;
    NameValueValue[] keyList = new NameValueValue[keys.length];
    for (int a = 0; a < keys.length; a++)
    {
      String v = (String) keyRow.get(keys[a].toLowerCase());
      keyList[a] = new NameValueValue(keys[a], v, v);
    }
    NameValueValue[] diffList = new NameValueValue[values.length];
    for (int a = 0; a < values.length; a++)
      diffList[a] = new NameValueValue(values[a], row == null ? "" : (String) row.get(values[a].toLowerCase()),
                                       other == null ? "" : (String) other.get(values[a].toLowerCase()));
    return new DiffEntry(operation, keyList, diffList);
  }
}
