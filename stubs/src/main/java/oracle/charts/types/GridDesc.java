/* Stand-in for the charting library (oracle.charts): the grid of one axis, drawn or not. */
package oracle.charts.types;

public class GridDesc
{
    private boolean m_draw = true;

    public void setDrawGridOff() { m_draw = false; }
}
