/*
 * Stand-in for the charting library (oracle.charts): an axis chart keeps the
 * settings and data it is given and draws a blank image of the asked size in
 * its background colour (no plotting).
 */
package oracle.charts.axischart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import oracle.charts.types.GridDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.TimeAxisDesc;

public class AxisChart
{
    private int m_width = 400;
    private int m_height = 200;
    private Color m_background = Color.white;
    private Color m_plotAxisLineColor = Color.black;
    private NumAxisDesc m_numAxis;
    private TimeAxisDesc m_timeAxis;
    private boolean m_yAxisLabels = true;
    private final GridDesc[] m_grids = {new GridDesc(), new GridDesc(), new GridDesc()};
    private final int[] m_borders = {0, 0, 0, 0};
    private Vector m_rows = new Vector();

    public void setSize(int width, int height) { m_width = width; m_height = height; }
    public int getWidth() { return m_width; }
    public int getHeight() { return m_height; }
    public void setBackgroundColor(Color c) { m_background = c; }
    public void setPlotAxisLineColor(Color c) { m_plotAxisLineColor = c; }
    public void setChartAttributes(NumAxisDesc d) { m_numAxis = d; }
    public void setChartAttributes(TimeAxisDesc d) { m_timeAxis = d; }
    public void setYAxisLabelsOff() { m_yAxisLabels = false; }
    /** The grid of axis 0 (x), 1 (y) or 2 (second y). */
    public GridDesc getGridDesc(int axis) { return m_grids[Math.max(0, Math.min(axis, 2))]; }
    public void setBorderLeft(int b) { m_borders[0] = b; }
    public void setBorderRight(int b) { m_borders[1] = b; }
    public void setBorderTop(int b) { m_borders[2] = b; }
    public void setBorderBottom(int b) { m_borders[3] = b; }

    /** The rows to chart (Object[] each: key, then values). */
    public void setData(Vector rows) { m_rows = rows == null ? new Vector() : rows; }
    public Vector getData() { return m_rows; }

    /** The chart's image: the asked size, filled with the background colour. */
    public BufferedImage drawImage()
    {
        // Only the background is filled; the data, axes, grids and borders set above are never
        // drawn, unlike the real chart, which plots them.
        BufferedImage img = new BufferedImage(Math.max(1, m_width), Math.max(1, m_height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(m_background);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        return img;
    }
}
