package oracle.sysman.eml.mntr.metrics;

/** Counts of metric thresholds that differ between a target and the targets it is compared with. */
public class MetricDiffCountsData
{
  private MetricDiffCountsData() {}

  /** The session cache name of the counts for a source target. */
  public static String getCacheName(String targetName, String targetType)
  {
    return "metricDiffCounts|" + targetName + "|" + targetType;
  }
}
