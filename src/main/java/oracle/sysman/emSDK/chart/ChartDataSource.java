package oracle.sysman.emSDK.chart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The rows of a chart and what their columns are: the key column (series
 * names), a time column for time series, and value columns with their
 * labels, types and colours.
 */
public abstract class ChartDataSource
{
    /** A described column: index in the rows, label, type ("String", "Number", ...), colour. */
    public static class Column
    {
        /**
         * This is the position of the column within each row's Object[].
         */
        public final int index;
        public final String label;
        public final String type;
        public final Color color;

        /**
         * Columns are made only through the setters of ChartDataSource.
         */
        Column(int index, String label, String type, Color color)
        {
            this.index = index;
            this.label = label;
            this.type = type;
            this.color = color;
        }
    }

    private Column m_key;
    private Column m_time;
    private Object m_timeFormat;
    private final ArrayList m_columns = new ArrayList();

    /**
     * A later call replaces the key column. The key and time columns always have a null colour.
     */
    public void setKey(int index, String label, String type) { m_key = new Column(index, label, type, null); }

    public void setTimeSeriesColumn(int index, String label, String type, Object format)
    {
        m_time = new Column(index, label, type, null);
        // The format is kept as given, of any type, and is handed out only by getTimeFormat.
        m_timeFormat = format;
    }

    public void addColumn(int index, String label, String type) { addColumn(index, label, type, null); }

    public void addColumn(int index, String label, String type, Color color)
    {
        // Columns keep the order in which they were added. Duplicate indexes are not refused.
        m_columns.add(new Column(index, label, type, color));
    }

    public Column getKey() { return m_key; }
    public Object getTimeFormat() { return m_timeFormat; }
    /**
     * This is the live list, so changing it changes the columns.
     */
    public ArrayList getColumns() { return m_columns; }

    /** The rows (Object[] each). */
    public abstract Vector getRows() throws Exception;
}
