package oracle.sysman.eml.mntr.metrics;

/** The current values of a metric. */
public class MetricDetailCurrentDataObject
{
  /** The metric under which user-defined metrics are collected; it has no real-time values. */
  public static final String UDM_METRIC_NAME = "UDM";

  private MetricDetailCurrentDataObject() {}
}
