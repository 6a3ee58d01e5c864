/*
 * Part of the stand-in for the repository's server packages (007_sysman): a collection of object
 * type values (e.g. MGMT_JOB_STEP_LIST) that gives its elements back as the STRUCTs they are, as
 * the database's driver does when no type map is given.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import oracle.sql.ARRAY;

public class StructArray extends ARRAY
{
  private final Object[] m_items;

  public StructArray(Connection conn, Object[] items) throws SQLException
  {
    super(null, conn, items);
    m_items = items;
  }

  public Object getArray() { return m_items.clone(); }

  /**
   * The map is ignored, so elements stay STRUCTs even where the map names their type. Under JDBC,
   * the classes the map gives are used instead.
   */
  public Object getArray(Map map) { return getArray(); }
}
