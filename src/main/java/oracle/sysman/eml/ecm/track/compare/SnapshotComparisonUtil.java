package oracle.sysman.eml.ecm.track.compare;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sysman.eml.ecm.compare.NameValueValue;
import oracle.sysman.eml.ecm.resources.HCResourceBundle;
import oracle.sysman.eml.ecm.track.RepositoryOperationException;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.eml.ecm.ui.ColumnInfo;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.eml.ecm.ui.KeyedDisplayItem;
import oracle.sysman.eml.ecm.ui.SimpleDataObjectList;

/** Helpers of the snapshot comparison pages: query tables, result texts and images, compared values. */
public final class SnapshotComparisonUtil
{
  /** The images of the comparison results, also put on each page under these keys. */
  private static final String[][] RESULT_IMAGES = {
    {"LEFT_ONLY", "leftOnlyImage", "/ecm/images/compareLeftOnly.gif"},
    {"RIGHT_ONLY", "rightOnlyImage", "/ecm/images/compareRightOnly.gif"},
    {"DIFFERENT", "differentImage", "/ecm/images/compareDifferent.gif"},
    {"SAME", "sameImage", "/ecm/images/compareSame.gif"},
  };

  private SnapshotComparisonUtil()
  {
  }

  /**
   * The query's rows (run by TrackUtilities.executePreparedStatement with the binds, types and
   * sizes given) as a table: each row's values keyed by rowKeys in column order (null values left
   * out), the columns as columnInfo gives them; with uiTimes, timestamps as the client's time texts.
   */
  public static SimpleDataObjectList constructUITableFromQuery(BajaContext context, OracleConnection connection, String sql,
                                                               int[] paramTypes, ArrayList paramRows, int[] returnTypes,
                                                               int[] returnSizes, String[][] columnInfo, boolean batch,
                                                               int rowsPerPage, String[] rowKeys, boolean uiTimes)
    throws SQLException, RepositoryOperationException
  {
    ArrayList rows = TrackUtilities.executePreparedStatement(connection, sql, paramTypes, paramRows, returnTypes,
                                                             returnSizes, batch);
    Vector items = new Vector();
    // A null result gives an empty table.
    for (int r = 0; rows != null && r < rows.size(); r++)
    {
      Object[] row = (Object[]) rows.get(r);
      Hashtable cells = new Hashtable();
      // The shorter of row and rowKeys sets the width. Values without a key, and keys without a
      // value, are skipped.
      for (int c = 0; c < row.length && c < rowKeys.length; c++)
      {
        Object v = row[c];
        // Timestamps are converted before the null check, and a null value is still left out of
        // the row.
        if (uiTimes && v instanceof Timestamp)
          v = TrackUtilities.convertValidTimetoUIFormat(context.getServletRequest(), (Timestamp) v);
        // Hashtable takes no null values, hence this check.
        if (v != null)
          cells.put(rowKeys[c], v);
      }
      items.add(new KeyedDisplayItem(cells));
    }
    return new SimpleDataObjectList(items, ColumnInfo.createColumnInfo(columnInfo), rowsPerPage);
  }

  /**
   * The result text, image and tooltip of a comparison operation (LEFT_ONLY, RIGHT_ONLY, DIFFERENT,
   * SAME); the texts name the two sides by their target names, or "first"/"second" with genericNames.
   */
  public static String[] getComparisonResultDisplayStringAndImage(BajaContext context, String operation,
                                                                  String firstName, String secondName,
                                                                  boolean genericNames)
  {
    String bundle = HCResourceBundle.class.getName();
    // With genericNames, the bundle's DIFF_FIRST_HOST and DIFF_SECOND_HOST texts replace the two
    // target names.
    String[] names = genericNames
      ? new String[] {EcmUIUtil.getResourceString(context, bundle, "DIFF_FIRST_HOST", null),
                      EcmUIUtil.getResourceString(context, bundle, "DIFF_SECOND_HOST", null)}
      : new String[] {firstName, secondName};
    // RIGHT_ONLY swaps the names, so the text's first parameter is the second side. For example,
    // first "a" and second "b" give {"b", "a"}.
    String[] shown = "RIGHT_ONLY".equals(operation) ? new String[] {names[1], names[0]} : names;
    // An operation not in RESULT_IMAGES gets a null image, but its texts are still looked up.
    String image = null;
    for (int i = 0; i < RESULT_IMAGES.length; i++)
      if (RESULT_IMAGES[i][0].equals(operation))
        image = RESULT_IMAGES[i][2];
    // Returns {text, image path, tooltip}, keyed as COMPARE_RESULT_<operation> and
    // COMPARE_RESULT_<operation>_TIP.
    return new String[] {EcmUIUtil.getResourceString(context, bundle, "COMPARE_RESULT_" + operation, shown),
                         image,
                         EcmUIUtil.getResourceString(context, bundle, "COMPARE_RESULT_" + operation + "_TIP", shown)};
  }

  /** Puts the images of the comparison results on the page. */
  public static void appendComparisonResultImagePathsToFinalResultDataObject(BajaContext context, DictionaryData data)
  {
    for (int i = 0; i < RESULT_IMAGES.length; i++)
      data.put(RESULT_IMAGES[i][1], RESULT_IMAGES[i][2]);
  }

  /** Heads the two columns (by index) with the names of the compared sides. */
  public static void setTargetNamesAsColumnHeaders(String firstName, String secondName, ColumnInfo columnInfo,
                                                   int firstIndex, int secondIndex)
  {
    columnInfo.setColumnHeader(firstIndex, firstName);
    columnInfo.setColumnHeader(secondIndex, secondName);
  }

  /** The left value of the element at index; "" when there is none. */
  public static String getElementLeftValue(NameValueValue[] values, int index)
  {
    // The index must not be negative, and the element at it must not be null. An index past the
    // end, or null values, gives "".
    return values != null && index < values.length ? values[index].getLeftValue() : "";
  }

  public static String getElementRightValue(NameValueValue[] values, int index)
  {
    return values != null && index < values.length ? values[index].getRightValue() : "";
  }

  public static String getFirstElementLeftValue(NameValueValue[] values)
  {
    return getElementLeftValue(values, 0);
  }

  public static String getFirstElementRightValue(NameValueValue[] values)
  {
    return getElementRightValue(values, 0);
  }
}
