package oracle.sysman.emSDK.chart;

/** A chart of values over time; the mode is the time unit of the axis (e.g. 10 hours, 12 days). */
public class EMTimeSeriesChart extends EMChart
{
    private final int m_mode;

    /**
     * The mode is kept as given; no range is checked here.
     */
    public EMTimeSeriesChart(ChartDataSource dataSource, int mode)
    {
        super(dataSource);
        m_mode = mode;
    }

    public int getMode()
    {
        return m_mode;
    }
}
