package oracle.sysman.eml.mntr.metrics;

/**
 * The threshold definition of one metric column of a target type, as the edit thresholds page
 * reads it once per metric guid: names and labels, the key columns, the collection it belongs
 * to, the operators and the number of occurrences before an alert.
 */
class MetricThrDefObj
{
  String metricGuid;
  String targetGuid;
  String metricName;
  String metricColumn;
  String metricColumnLabel;
  int metricType;
  String keyColumn;
  boolean hasColumn;
  String collName;
  int warningOperator;
  int criticalOperator;
  /** The warning operator as the page shows it. */
  String opString;
  int numOccurences;
  int numKeys;
  /** Whether thresholds of the metric are set only for key values. */
  boolean keyOnly;
}
