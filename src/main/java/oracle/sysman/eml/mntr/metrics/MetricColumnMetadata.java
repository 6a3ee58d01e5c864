package oracle.sysman.eml.mntr.metrics;

/**
 * What the repository says of one metric column (MGMT_METRICS): its name and label, the
 * metric's label, their text ids in the target-type bundle, the column's and the metric's types,
 * and the metric's key columns, each described the same way.
 */
public class MetricColumnMetadata
{
  private final String m_name;
  private final String m_label;
  private final String m_labelNLSId;
  private final String m_metricLabel;
  private final String m_metricLabelNLSId;
  private final int m_type;
  private final int m_metricType;
  private final String m_keyColumn;
  private final MetricColumnMetadata[] m_keyColumns;

  public MetricColumnMetadata(String name, String label, String labelNLSId, String metricLabel,
                              String metricLabelNLSId, int type, int metricType, String keyColumn,
                              MetricColumnMetadata[] keyColumns)
  {
    m_name = name;
    m_label = label;
    m_labelNLSId = labelNLSId;
    m_metricLabel = metricLabel;
    m_metricLabelNLSId = metricLabelNLSId;
    m_type = type;
    m_metricType = metricType;
    m_keyColumn = keyColumn;
    m_keyColumns = (keyColumns == null) ? new MetricColumnMetadata[0] : keyColumns;
  }

  public String getName() { return m_name; }
  public String getLabel() { return m_label; }
  public String getLabelNLSId() { return m_labelNLSId; }
  public String getMetricLabel() { return m_metricLabel; }
  public String getMetricLabelNLSId() { return m_metricLabelNLSId; }
  /** The column's value type. */
  public int getType() { return m_type; }
  public int getMetricType() { return m_metricType; }
  /** The metric's key column (the first one when it has several). */
  public String getKeyColumn() { return m_keyColumn; }
  public int getNumKeys() { return m_keyColumns.length; }

  /** The i-th key column (1 for the first, as the metric pages count them). */
  public MetricColumnMetadata getKeyColumnMetadata(int i)
  {
    return (i >= 1 && i <= m_keyColumns.length) ? m_keyColumns[i - 1] : null;
  }
}
