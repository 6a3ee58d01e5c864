package oracle.sysman.eml.mntr.target;

/** The target selection list shown when thresholds are copied to other targets. */
public class TargetSelectionData
{
  private TargetSelectionData() {}

  /**
   * The session cache name of the selection list for a source target: the target selection page's
   * own name, under which the list of targets is cached (one source target at a time).
   */
  public static String getCacheName(String targetName, String targetType)
  {
    // Both arguments are ignored, so every source target maps to this same cache name.
    return "monitoring/targetSelection";
  }
}
