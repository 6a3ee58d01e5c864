package oracle.sysman.eml.ecm.patch.util;

import java.util.Vector;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.ecm.patch.repaccess.TargetsSql;
import oracle.sysman.eml.ecm.util.VectorDOL;

/**
 * The targets of the patch wizard's shuttle, one row per target: "targetName" (as shown),
 * "hostName", "targetType", "oracleHome", and "value", the key target:host:type under which the
 * wizard keeps each target's position.
 */
public class TargetsVectorDOL extends VectorDOL
{
  public TargetsVectorDOL(Vector targets)
  {
    // A null vector gives no rows.
    super(targets == null ? 1 : targets.size());
    for (int i = 0; targets != null && i < targets.size(); i++) {
      TargetsSql t = (TargetsSql) targets.elementAt(i);
      DictionaryData row = new DictionaryData();
      put(row, "targetName", t.getTargetName());
      put(row, "hostName", t.getHostName());
      put(row, "targetType", t.getTargetType());
      put(row, "oracleHome", t.getOracleHome());
      // The key uses the hidden name when there is one, so it can differ from the shown
      // targetName.
      String name = t.getHiddenTargetName() != null ? t.getHiddenTargetName() : t.getTargetName();
      // Nulls are not skipped in the key: a null host reads as "db1:null:oracle_database".
      row.put("value", name + ":" + t.getHostName() + ":" + t.getTargetType());
      addItem(row);
    }
  }

  /**
   * A null value leaves its key out of the row.
   */
  private static void put(DictionaryData row, String key, String value)
  {
    if (value != null)
      row.put(key, value);
  }
}
