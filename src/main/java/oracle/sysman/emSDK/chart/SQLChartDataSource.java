package oracle.sysman.emSDK.chart;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** Chart data read from a result set, or from a query run on the target when no result set is given. */
public class SQLChartDataSource extends ChartDataSource
{
    /**
     * The connection comes from this target each time the query runs, and it is not closed when
     * the query is done.
     */
    private final SQLChartTarget m_target;
    private final String m_sql;
    private final ResultSet m_rs;
    private Vector m_rows;

    public SQLChartDataSource(SQLChartTarget target, String sql, ResultSet rs)
    {
        m_target = target;
        m_sql = sql;
        m_rs = rs;
    }

    /** The rows (read once; each row an Object[] of its columns). */
    public Vector getRows() throws SQLException
    {
        // The first call sets m_rows even when nothing is read. Later calls return the same Vector
        // without reading again, and an empty result is cached too.
        if (m_rows != null) return m_rows;
        m_rows = new Vector();
        // A given result set takes precedence over the query. It is read here but never closed.
        // With neither, the rows stay empty.
        if (m_rs != null)
            read(m_rs);
        else if (m_sql != null)
        {
            // Only the statement and its result set are closed after reading. The target's
            // connection stays open.
            try (PreparedStatement ps = m_target.getConnection().prepareStatement(m_sql);
                 ResultSet rs = ps.executeQuery())
            {
                read(rs);
            }
        }
        return m_rows;
    }

    private void read(ResultSet rs) throws SQLException
    {
        int n = rs.getMetaData().getColumnCount();
        while (rs.next())
        {
            Object[] row = new Object[n];
            // JDBC columns are numbered from 1, so column i + 1 goes into row[i].
            for (int i = 0; i < n; i++) row[i] = rs.getObject(i + 1);
            m_rows.addElement(row);
        }
    }
}
