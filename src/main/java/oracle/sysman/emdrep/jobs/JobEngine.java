/*
 * Sends the outcomes of many job steps to the repository's MGMT_JOB_ENGINE.update_bulk_step_status
 * in a single call, through one shared instance. The int arrays are turned into BigDecimal arrays
 * and bound as SMP_EMD_INTEGER_ARRAY collections, and the traces are bound as
 * SMP_EMD_STRING_ARRAY.
 */
package oracle.sysman.emdrep.jobs;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.util.jdbc.JDBCUtil;

/** The job engine's repository side, as the dispatcher and workers use it. */
public class JobEngine
{
    /** Step statuses. */
    public static final int STATUS_SCHEDULED = 1;
    public static final int STATUS_EXECUTING = 2;
    public static final int STATUS_ABORTED = 3;
    public static final int STATUS_FAILED = 4;
    /**
     * JobWorker treats a result equal to STATUS_COMPLETED as success, and reports STATUS_FAILED
     * when a command returns no result or throws.
     */
    public static final int STATUS_COMPLETED = 5;

    private static final JobEngine s_instance = new JobEngine();

    private JobEngine() {}

    public static JobEngine instance()
    {
        return s_instance;
    }

    /** Records the outcome of many steps at once (MGMT_JOB_ENGINE.update_bulk_step_status). */
    public void updateBulkStepStatus(Connection conn, int[] stepIds, int[] statusValues, int[] attemptNumbers,
                                     int[] resubmits, String[] traces)
        throws SQLException
    {
        CallableStatement cs = conn.prepareCall("begin MGMT_JOB_ENGINE.update_bulk_step_status(?, ?, ?, ?, ?); end;");
        try
        {
            // setArray takes an OraclePreparedStatement, so the CallableStatement is cast to one.
            // The arrays go in as parameters 1 to 5 in this order, so each array must line up with
            // the procedure's parameter at the same position.
            JDBCUtil.setArray(conn, (OraclePreparedStatement) cs, 1, "SMP_EMD_INTEGER_ARRAY", numbers(stepIds));
            JDBCUtil.setArray(conn, (OraclePreparedStatement) cs, 2, "SMP_EMD_INTEGER_ARRAY", numbers(statusValues));
            JDBCUtil.setArray(conn, (OraclePreparedStatement) cs, 3, "SMP_EMD_INTEGER_ARRAY", numbers(attemptNumbers));
            JDBCUtil.setArray(conn, (OraclePreparedStatement) cs, 4, "SMP_EMD_INTEGER_ARRAY", numbers(resubmits));
            JDBCUtil.setArray(conn, (OraclePreparedStatement) cs, 5, "SMP_EMD_STRING_ARRAY", traces);
            cs.execute();
        }
        finally
        {
            // The statement is closed in finally, so it is released even when execute throws.
            JDBCUtil.close(cs);
        }
    }

    /**
     * Each int is widened to a BigDecimal of the same value, e.g. {3, 5} becomes BigDecimal 3 and
     * 5, so it can be bound as a numeric collection.
     */
    private static BigDecimal[] numbers(int[] v)
    {
        BigDecimal[] b = new BigDecimal[v.length];
        for (int i = 0; i < v.length; i++) b[i] = BigDecimal.valueOf(v[i]);
        return b;
    }
}
