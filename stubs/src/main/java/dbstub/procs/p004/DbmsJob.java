/*
 * Stand-in for the database's DBMS_JOB package (server-side code): the job queue kept in
 * SYS.JOB$. Jobs are queued and removed; the stand-in has no job queue process that runs them.
 */
package dbstub.procs.p004;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

public final class DbmsJob
{
  private DbmsJob() { }

  /** Queues what (a PL/SQL call) to run at nextDate and then every interval; job[0] gets its number. */
  public static void submit(Connection conn, BigDecimal[] job, String what, Timestamp nextDate, String interval) throws SQLException
  {
    BigDecimal no;
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT SYS.JOBSEQ.NEXTVAL FROM DUAL"))
    {
      rs.next();
      no = rs.getBigDecimal(1);
    }
    // what is stored without being parsed, while DBMS_JOB.SUBMIT parses it at submit time unless
    // no_parse is true.
    try (PreparedStatement ps = conn.prepareStatement(
      "INSERT INTO SYS.JOB$ (JOB, LOWNER, POWNER, COWNER, NEXT_DATE, INTERVAL#, WHAT) VALUES (?, USER, USER, USER, ?, ?, ?)"))
    {
      ps.setBigDecimal(1, no);
      ps.setTimestamp(2, nextDate == null ? new Timestamp(System.currentTimeMillis()) : nextDate);
      ps.setString(3, interval == null ? "null" : interval);
      ps.setString(4, what);
      ps.executeUpdate();
    }
    job[0] = no;
  }

  public static void remove(Connection conn, BigDecimal job) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("DELETE FROM SYS.JOB$ WHERE JOB = ?"))
    {
      ps.setBigDecimal(1, job);
      if (ps.executeUpdate() == 0)
        throw new SQLException("ORA-23421: job number " + job + " is not a job in the job queue", "72000", 23421);
    }
  }
}
