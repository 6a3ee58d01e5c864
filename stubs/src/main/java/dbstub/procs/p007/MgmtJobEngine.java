/*
 * Stand-in for the repository's job engine package MGMT_JOB_ENGINE (server side of the job
 * dispatcher): scheduled steps are rows of MGMT_JOB_EXEC_STEPS (status 1 scheduled, 2 executing,
 * then the status the worker reports), their parameters rows of MGMT_JOB_STEP_PARAMS.
 */
package dbstub.procs.p007;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.sql.STRUCT;

public class MgmtJobEngine
{
  static final int SCHEDULED = 1;
  static final int EXECUTING = 2;

  /**
   * Hands up to maxSteps due steps of the command type to the dispatcher: marks them executing
   * and returns them as MGMT_JOB_STEP_LIST (one STRUCT a step, its parameters a collection).
   */
  public static void getScheduledSteps(Connection conn, int maxSteps, int commandType, Object[] stepList,
                                       long dispatcherId) throws SQLException
  {
    List<Object> steps = new ArrayList<Object>();
    Timestamp now = new Timestamp(System.currentTimeMillis());
    try (PreparedStatement ps = conn.prepareStatement(
           "SELECT step_id, execution_id, job_owner, step_name, job_name, attempts, target_name, timeout, command,"
           + " job_type, repeating FROM MGMT_JOB_EXEC_STEPS WHERE step_status = ? AND command_type = ?"
           + " AND (start_time IS NULL OR start_time <= ?) ORDER BY step_id"))
    {
      ps.setInt(1, SCHEDULED);
      ps.setInt(2, commandType);
      ps.setTimestamp(3, now);
      try (ResultSet rs = ps.executeQuery())
      {
        while (steps.size() < maxSteps && rs.next())
        {
          long id = rs.getLong(1);
          String owner = rs.getString(3);
          steps.add(new STRUCT(null, conn, new Object[] {
            rs.getBytes(2), owner == null ? null : owner.getBytes(StandardCharsets.UTF_8), rs.getString(4),
            BigDecimal.valueOf(id), BigDecimal.valueOf(commandType), rs.getString(5), rs.getBigDecimal(6),
            rs.getString(7), rs.getBigDecimal(8), rs.getString(9), rs.getBigDecimal(10),
            params(conn, id), rs.getBigDecimal(11) }));
        }
      }
    }
    try (PreparedStatement up = conn.prepareStatement(
           "UPDATE MGMT_JOB_EXEC_STEPS SET step_status = ?, dispatcher_id = ?, start_time = ? WHERE step_id = ?"))
    {
      for (Object s : steps)
      {
        up.setInt(1, EXECUTING);
        up.setLong(2, dispatcherId);
        up.setTimestamp(3, now);
        up.setBigDecimal(4, (BigDecimal) ((STRUCT) s).getAttributes()[3]);
        up.executeUpdate();
      }
    }
    stepList[0] = new StructArray(conn, steps.toArray());
  }

  /** The step's parameters: (name, type 1 scalar | 0 vector, scalar value, vector values). */
  private static StructArray params(Connection conn, long stepId) throws SQLException
  {
    Map<String, Object[]> byName = new LinkedHashMap<String, Object[]>();
    Map<String, List<String>> vectors = new LinkedHashMap<String, List<String>>();
    try (PreparedStatement ps = conn.prepareStatement(
           "SELECT parameter_name, parameter_type, parameter_value FROM MGMT_JOB_STEP_PARAMS WHERE step_id = ?"
           + " ORDER BY parameter_name, value_order"))
    {
      ps.setLong(1, stepId);
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next())
        {
          String name = rs.getString(1);
          int type = rs.getInt(2);
          if (type == 0)
          {
            if (!vectors.containsKey(name)) vectors.put(name, new ArrayList<String>());
            vectors.get(name).add(rs.getString(3));
          }
          byName.put(name, new Object[] { name, BigDecimal.valueOf(type), type == 0 ? null : rs.getString(3), null });
        }
      }
    }
    List<Object> out = new ArrayList<Object>();
    for (Object[] p : byName.values())
    {
      List<String> v = vectors.get(p[0]);
      if (v != null) p[3] = new StructArray(conn, v.toArray());
      out.add(new STRUCT(null, conn, p));
    }
    return new StructArray(conn, out.toArray());
  }

  /** Steps the dispatcher fetched but found no worker for go back to scheduled. */
  public static void updateUnscheduledSteps(Connection conn, Object[] stepIds) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
           "UPDATE MGMT_JOB_EXEC_STEPS SET step_status = ?, dispatcher_id = NULL, start_time = NULL WHERE step_id = ?"))
    {
      for (Object id : stepIds)
      {
        ps.setInt(1, SCHEDULED);
        ps.setBigDecimal(2, new BigDecimal(id.toString()));
        ps.executeUpdate();
      }
    }
  }

  /** Records the outcome of steps: status, attempts and trace; a resubmitted step is scheduled again. */
  public static void updateBulkStepStatus(Connection conn, Object[] stepIds, Object[] statuses, Object[] attempts,
                                          Object[] resubmits, Object[] traces) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
           "UPDATE MGMT_JOB_EXEC_STEPS SET step_status = ?, attempts = ?, step_trace = ?, end_time = ? WHERE step_id = ?"))
    {
      for (int i = 0; i < stepIds.length; i++)
      {
        boolean again = resubmits[i] != null && new BigDecimal(resubmits[i].toString()).intValue() == 1;
        ps.setInt(1, again ? SCHEDULED : new BigDecimal(statuses[i].toString()).intValue());
        ps.setBigDecimal(2, new BigDecimal(attempts[i].toString()));
        ps.setString(3, traces == null ? null : (String) traces[i]);
        ps.setTimestamp(4, again ? null : new Timestamp(System.currentTimeMillis()));
        ps.setBigDecimal(5, new BigDecimal(stepIds[i].toString()));
        ps.executeUpdate();
      }
    }
  }
}
