/* Stand-in for the charting library (oracle.charts): the description of a numeric axis, its extent. */
package oracle.charts.types;

public class NumAxisDesc
{
    private double m_min = Double.NaN;
    private double m_max = Double.NaN;

    public void setExtentMin(double min) { m_min = min; }
    public void setExtentMax(double max) { m_max = max; }
}
