/*
 * Serves rows held in memory; getRows returns the same stored Vector each time.
 */
package oracle.sysman.emSDK.chart;

import java.util.Vector;

/** Chart data given as rows (Object[] each). */
public class SimpleChartDataSource extends ChartDataSource
{
    private final Vector m_rows;

    public SimpleChartDataSource(Vector rows)
    {
        // A null Vector becomes an empty one; a given Vector is kept, not copied.
        m_rows = rows == null ? new Vector() : rows;
    }

    public SimpleChartDataSource(Object[][] rows)
    {
        m_rows = new Vector();
        for (int i = 0; rows != null && i < rows.length; i++) m_rows.addElement(rows[i]);
    }

    public Vector getRows()
    {
        return m_rows;
    }
}
