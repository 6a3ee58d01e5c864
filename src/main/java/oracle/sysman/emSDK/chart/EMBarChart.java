/*
 * A bar chart; it adds nothing to EMChart but its type.
 */
package oracle.sysman.emSDK.chart;

/** A bar chart. */
public class EMBarChart extends EMChart
{
    public EMBarChart(ChartDataSource dataSource)
    {
        super(dataSource);
    }
}
