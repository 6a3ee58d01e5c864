package oracle.sysman.eml.mntr.metrics;

import oracle.cabo.servlet.Page;

/** The metric baselines of a target (thresholds taken from a past period). */
public class MetricBaselinesDataObject
{
  private MetricBaselinesDataObject() {}

  /** The session cache name of the baseline updates of the page's target. */
  public static String getBaselineCacheName(Page page)
  {
    // Target and type are joined with "|"; for example, target db1 of type host gives
    // "metricBaselines|db1|host".
    return "metricBaselines|" + page.getProperty("target") + "|" + page.getProperty("type");
  }
}
