package oracle.sysman.emSDK.chart;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

import oracle.charts.axischart.AxisChart;

/**
 * A console chart over the charting library: its data source, settings and
 * the GIF it renders. GIF_DIRECTORY is the web application folder the
 * charts may write their images to.
 */
public class EMChart
{
    /**
     * This is static and public, so every chart in the JVM shares it. It is null until set.
     */
    public static String GIF_DIRECTORY = null;

    protected final ChartDataSource m_dataSource;
    protected final AxisChart m_chart = new AxisChart();
    private String m_title;
    private Locale m_locale = Locale.getDefault();
    private int m_legendPosition;
    private boolean m_legend = true;
    private int m_lineWidth = 1;
    private boolean m_seriesColorsAutomatic;
    private int m_orientation;
    private String m_chartType;
    private boolean m_stacked;
    private double m_barWidthFraction = 0.8;

    protected EMChart(ChartDataSource dataSource)
    {
        m_dataSource = dataSource;
    }

    public void setSize(int width, int height) { m_chart.setSize(width, height); }
    public void setSize(short width, short height) { m_chart.setSize(width, height); }
    public void setBackgroundColor(Color c) { m_chart.setBackgroundColor(c); }
    /**
     * With show false the title is cleared, and getTitle then returns null.
     */
    public void setTitle(String title, boolean show) { m_title = show ? title : null; }
    public void setLocale(Locale locale) { m_locale = locale; }
    public void setLegendPosition(int position) { m_legendPosition = position; }
    public void setDisableLegend() { m_legend = false; }
    public void setLineWidth(int width) { m_lineWidth = width; }
    public void setSeriesColorsAutomatic(boolean automatic) { m_seriesColorsAutomatic = automatic; }
    public void setOrientation(int orientation) { m_orientation = orientation; }
    public void setChartType(String type) { m_chartType = type; }
    /**
     * Boolean.valueOf is true only for "true", in any case. Null or any other text gives false.
     */
    public void setStacked(String stacked) { m_stacked = Boolean.valueOf(stacked).booleanValue(); }
    /**
     * Non-numeric text throws NumberFormatException and null throws NullPointerException. In both
     * cases the previous value is kept.
     */
    public void setBarWidthFraction(String fraction) { m_barWidthFraction = Double.parseDouble(fraction); }

    public String getTitle() { return m_title; }

    /** Reads the rows of the data source into the chart. */
    public void getData()
    {
        try
        {
            m_chart.setData(m_dataSource.getRows());
        }
        catch (Exception e)
        {
            // The cause is not chained; only its message is kept.
            throw new IllegalStateException("Cannot read the chart data: " + e.getMessage());
        }
    }

    /** The library's chart, for settings the console does not wrap. */
    public Object getChart()
    {
        // This is the same object the setters above change, so changes made to it directly also
        // show when the chart is drawn.
        return m_chart;
    }

    /** Renders the chart as an image of the given name. */
    public Renderer getRenderer(String imageName)
    {
        return new Renderer(imageName);
    }

    /** Renders a chart. */
    public class Renderer
    {
        private final String m_name;

        Renderer(String name)
        {
            m_name = name;
        }

        public String getName()
        {
            return m_name;
        }

        /** The chart as GIF bytes. */
        public ByteArrayOutputStream getChartGIF() throws IOException
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // ImageIO.write returns false when no writer handles the format. That case becomes an
            // IOException, so the caller is never handed an empty stream.
            if (!ImageIO.write(m_chart.drawImage(), "gif", out))
                throw new IOException("No GIF writer");
            return out;
        }
    }
}
