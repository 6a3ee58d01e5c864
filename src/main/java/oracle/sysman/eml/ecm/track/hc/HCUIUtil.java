package oracle.sysman.eml.ecm.track.hc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import oracle.cabo.servlet.BajaContext;
import oracle.jdbc.OracleConnection;
import oracle.sysman.eml.ecm.track.RepositoryOperationException;
import oracle.sysman.eml.ecm.track.SnapshotStaleException;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.eml.ecm.track.cc.utils.common.CommonUtility;

/** Helpers of the host configuration pages' component lists. */
public final class HCUIUtil
{
  private HCUIUtil()
  {
  }

  /**
   * The component types the query (one bind: the hexadecimal id of the snapshot or product)
   * finds, as {type, display name} rows ordered by display name; null when there are none.
   */
  public static String[][] getOSAndVendorSWComponentTypesInCorrectOrder(OracleConnection connection, BajaContext context,
                                                                        String sql, String guid)
    throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    ArrayList binds = new ArrayList(1);
    binds.add(new Object[] {guid});
    // Binds one row holding the id and reads one column from each result row.
    ArrayList rows = TrackUtilities.executePreparedStatement(connection, sql, new int[] {1}, binds,
                                                             new int[] {1}, new int[] {1024}, false);
    if (rows == null || rows.isEmpty())
      return null;
    String[][] types = new String[rows.size()][2];
    for (int i = 0; i < types.length; i++)
    {
      types[i][0] = (String) ((Object[]) rows.get(i))[0];
      // A null type has no display name. Otherwise the bundle is keyed by the upper-cased type, so
      // "abc" is looked up as "ABC".
      String display = types[i][0] == null ? null
        : CommonUtility.getTypeFromBundle(types[i][0].toUpperCase(), context.getServletRequest());
      // A type without a bundle text shows its own name.
      types[i][1] = display == null ? types[i][0] : display;
    }
    Arrays.sort(types, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        // String.valueOf turns a null display name into "null" so the sort cannot throw. The order
        // is case-sensitive, with upper case before lower.
        return String.valueOf(((String[]) a)[1]).compareTo(String.valueOf(((String[]) b)[1]));
      }
    });
    return types;
  }

  /** The {name, version} rows as one line of text: "name version, name version, ...". */
  public static String generateWernersViewString(ArrayList rows)
  {
    StringBuffer sb = new StringBuffer();
    // Null or empty rows give "".
    for (int i = 0; rows != null && i < rows.size(); i++)
    {
      Object[] row = (Object[]) rows.get(i);
      if (sb.length() > 0)
        sb.append(", ");
      // A null name still gets its separator. For example, {null, "1"} then {"b", null} give " 1,
      // b".
      sb.append(row[0] == null ? "" : row[0]);
      if (row.length > 1 && row[1] != null)
        sb.append(' ').append(row[1]);
    }
    return sb.toString();
  }

  /**
   * The operating system page's sub tabs: the fixed ones ({label key, page}), then one per
   * component type ({display name, component page}).
   */
  public static String[][] constructDataForOSPageSubTabs(String[][] fixedTabs, String[][] componentTypes, String componentPage)
  {
    // Null component types add no tabs. The fixed tabs keep their order ahead of the component
    // tabs.
    int n = componentTypes == null ? 0 : componentTypes.length;
    String[][] tabs = new String[fixedTabs.length + n][];
    for (int i = 0; i < fixedTabs.length; i++)
      tabs[i] = new String[] {fixedTabs[i][0], fixedTabs[i][1]};
    for (int i = 0; i < n; i++)
      tabs[fixedTabs.length + i] = new String[] {componentTypes[i][1], componentPage};
    return tabs;
  }
}
