/* Stand-in for the charting library (oracle.charts): the description of a time axis, its label alignment. */
package oracle.charts.types;

public class TimeAxisDesc
{
    private int m_labelAlignment;

    public void setLabelAlignment(int alignment) { m_labelAlignment = alignment; }
}
