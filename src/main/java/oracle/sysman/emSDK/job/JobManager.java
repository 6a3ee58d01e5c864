/*
 * A single shared JobManager serves every caller. submitJob and scheduleJob both pass to submit,
 * and they differ only in the start time and time-zone offset they give it. submit makes two
 * random 16-byte ids and writes the rows in this order: job, targets, parameters, execution. It
 * returns both ids as strings for later lookups.
 */
package oracle.sysman.emSDK.job;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.util.jdk.StringUtil;

/**
 * Submits jobs to the job system: the job (MGMT_JOB), its targets
 * (MGMT_JOB_TARGET), its parameters (MGMT_JOB_PARAMETER, one row a value)
 * and its first execution (MGMT_JOB_EXEC_SUMMARY, status scheduled) are
 * written in the caller's transaction, which the submission commits.
 */
public class JobManager
{
    /**
     * Stored as the status of the new execution row; it matches code 1, scheduled, in
     * SchedulableEntity.
     */
    static final int STATUS_SCHEDULED = 1;
    private static final JobManager s_instance = new JobManager();
    private final SecureRandom m_random = new SecureRandom();

    private JobManager() {}

    public static JobManager instance()
    {
        return s_instance;
    }

    /** Submits the job to run now. @return {job id, execution id} (hexadecimal) */
    public String[] submitJob(Connection conn, String name, String type, String description,
                              Target[] targets, Parameter[] params)
        throws SQLException
    {
        // A job submitted to run now takes the current time as its scheduled time, with time-zone
        // offset 0.
        return submit(conn, name, type, description, targets, params,
                      new Timestamp(System.currentTimeMillis()), 0);
    }

    /** Submits the job to run at the schedule's start. @return {job id, execution id} */
    public String[] scheduleJob(Connection conn, String name, String type, String description,
                                Target[] targets, Parameter[] params, Schedule schedule)
        throws SQLException
    {
        // The schedule must not be null. A schedule without TimeZoneInfo is stored with offset 0.
        return submit(conn, name, type, description, targets, params, schedule.getStartTime(),
                      schedule.getTimeZoneInfo() == null ? 0 : schedule.getTimeZoneInfo().getOffset());
    }

    private String[] submit(Connection conn, String name, String type, String description, Target[] targets,
                            Parameter[] params, Timestamp start, int tzOffsetMinutes)
        throws SQLException
    {
        // The execution row refers back to the job through jobId. Neither random id is checked
        // against ids already in the tables.
        byte[] jobId = newGuid();
        byte[] execId = newGuid();
        PreparedStatement ps = conn.prepareStatement(
            "INSERT INTO MGMT_JOB (job_id, job_name, job_type, job_description, submit_time) VALUES (?, ?, ?, ?, ?)");
        try
        {
            ps.setBytes(1, jobId);
            ps.setString(2, name);
            ps.setString(3, type);
            ps.setString(4, description);
            // submit_time is the moment of submission and is kept apart from the scheduled start.
            ps.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
            ps.executeUpdate();
        }
        finally
        {
            // Closing in finally frees the statement even when executeUpdate throws; the
            // SQLException then leaves submit before the commit.
            ps.close();
        }
        ps = conn.prepareStatement("INSERT INTO MGMT_JOB_TARGET (job_id, target_name, target_type) VALUES (?, ?, ?)");
        try
        {
            // A null targets array writes no target rows, but a null element inside it throws
            // NullPointerException.
            for (int i = 0; targets != null && i < targets.length; i++)
            {
                ps.setBytes(1, jobId);
                ps.setString(2, targets[i].getName());
                ps.setString(3, targets[i].getType());
                ps.executeUpdate();
            }
        }
        finally
        {
            ps.close();
        }
        ps = conn.prepareStatement("INSERT INTO MGMT_JOB_PARAMETER (job_id, parameter_name, parameter_type, "
                                   + "value_index, parameter_value) VALUES (?, ?, ?, ?, ?)");
        try
        {
            for (int i = 0; params != null && i < params.length; i++)
            {
                Parameter p = params[i];
                // A scalar becomes a one-value array. A vector {"a","b"} gives two rows with
                // value_index 0 and 1, and a vector built from null gives no rows.
                String[] values = p.getParamType() == Parameter.SCALAR ? new String[] {p.getScalarValue()}
                                                                       : p.getVectorValues();
                for (int v = 0; v < values.length; v++)
                {
                    ps.setBytes(1, jobId);
                    ps.setString(2, p.getName());
                    // Stored as 1 for a scalar and 0 for a vector, the same codes the Parameter
                    // class uses.
                    ps.setInt(3, p.getParamType());
                    ps.setInt(4, v);
                    ps.setString(5, values[v]);
                    ps.executeUpdate();
                }
            }
        }
        finally
        {
            ps.close();
        }
        ps = conn.prepareStatement("INSERT INTO MGMT_JOB_EXEC_SUMMARY (execution_id, job_id, scheduled_time, "
                                   + "timezone_offset, status) VALUES (?, ?, ?, ?, ?)");
        try
        {
            ps.setBytes(1, execId);
            ps.setBytes(2, jobId);
            ps.setTimestamp(3, start);
            ps.setInt(4, tzOffsetMinutes);
            ps.setInt(5, STATUS_SCHEDULED);
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
        // With auto-commit on, each INSERT has already been committed by itself. Otherwise the
        // four inserts are committed together here, and a failure before this point leaves the
        // rollback to the caller.
        if (!conn.getAutoCommit())
            conn.commit();
        return new String[] {StringUtil.byteArrayToAsciiString(jobId), StringUtil.byteArrayToAsciiString(execId)};
    }

    private byte[] newGuid()
    {
        // 16 bytes from SecureRandom give 128 random bits for each id.
        byte[] b = new byte[16];
        m_random.nextBytes(b);
        return b;
    }
}
