package oracle.sysman.emSDK.chart;

import java.sql.Connection;

/** The database a SQL chart reads from. */
public class SQLChartTarget
{
    /**
     * Every data source built on this target shares this one connection.
     */
    private final Connection m_conn;

    public SQLChartTarget(Connection conn)
    {
        m_conn = conn;
    }

    public Connection getConnection()
    {
        return m_conn;
    }
}
