package oracle.sysman.eml.mntr.target;

/** The target selection list shown when thresholds are copied to other targets. */
public class TargetSelectionData
{
  private TargetSelectionData() {}

  /** The session cache name of the selection list for a source target. */
  public static String getCacheName(String targetName, String targetType)
  {
    return "targetSelection|" + targetName + "|" + targetType;
  }
}
