/* Database stand-in for part 003: the search system's WKDS_ADM package as the crawler calls it
   (the time a data source was last crawled). */
package dbstub.procs.p003;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class WkdsAdm
{
  public static void setDsCrawlTime(Connection conn, int dsId, Timestamp time) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("UPDATE WK$DATA_SOURCE SET DS_LAST_CRAWL = ? WHERE DS_ID = ?"))
    {
      ps.setTimestamp(1, time);
      ps.setInt(2, dsId);
      if (ps.executeUpdate() == 0)
        throw new SQLException("ORA-20000: data source does not exist: " + dsId, "72000", 20000);
    }
  }
}
