package oracle.sysman.emSDK.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The points of a chart: one series of (time, value) pairs, in time order, under a name. */
public class SimpleChartDataSource implements java.io.Serializable
{
  private final String m_name;
  private final List m_times = new ArrayList();
  private final List m_values = new ArrayList();

  public SimpleChartDataSource(String name)
  {
    m_name = name;
  }

  public String getName() { return m_name; }

  public void addPoint(Date time, double value)
  {
    m_times.add(time);
    m_values.add(Double.valueOf(value));
  }

  public int getPointCount() { return m_times.size(); }

  public Date getTime(int i) { return (Date) m_times.get(i); }

  public double getValue(int i) { return ((Double) m_values.get(i)).doubleValue(); }
}
