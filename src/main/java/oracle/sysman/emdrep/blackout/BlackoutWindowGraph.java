package oracle.sysman.emdrep.blackout;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import oracle.sysman.emdrep.dbjava.loader.XMLLoaderContext;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;

/**
 * The blackout windows of one target (MGMT_BLACKOUT_WINDOWS: start and end,
 * an open end meaning still in blackout), read once, to tell whether data
 * collected at a given time falls in a blackout.
 */
public class BlackoutWindowGraph
{
    private final ArrayList m_windows = new ArrayList(); // Timestamp[] {start, end}

    public BlackoutWindowGraph(XMLLoaderContext ctxt, String targetGuid) throws SQLException
    {
        Connection conn = ctxt.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = conn.prepareStatement("SELECT start_time, end_time FROM MGMT_BLACKOUT_WINDOWS WHERE target_guid = ?");
            // The GUID string is bound as bytes through StringUtil, not as text.
            ps.setBytes(1, StringUtil.asciiStringToByteArray(targetGuid));
            rs = ps.executeQuery();
            while (rs.next())
                m_windows.add(new Timestamp[] {rs.getTimestamp(1), rs.getTimestamp(2)});
        }
        finally
        {
            // Closes the statement and result set even when the query fails.
            JDBCUtil.close(ps, rs);
        }
    }

    public boolean isBlackedOut(Timestamp time)
    {
        // A row with no time is never counted as blacked out.
        if (time == null) return false;
        for (int i = 0; i < m_windows.size(); i++)
        {
            Timestamp[] w = (Timestamp[]) m_windows.get(i);
            // The start is inclusive and the end exclusive; a null start never matches and a null
            // end stays open. For a 10:00–11:00 window, 10:00 is in and 11:00 is out.
            if (w[0] != null && !time.before(w[0]) && (w[1] == null || time.before(w[1])))
                return true;
        }
        return false;
    }
}
