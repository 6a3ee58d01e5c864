package oracle.sysman.emdrep.jobs.commands;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;

import oracle.sysman.emSDK.job.CommandManager;

import org.apache.log4j.Category;

/** Helpers of job commands: reading step parameters and writing the step's output. */
public class CommandHelper
{
    private static final Category s_log = Category.getInstance(CommandHelper.class);

    private CommandHelper() {}

    /**
     * The scalar value of the named step parameter (the first of a vector
     * parameter); null when it is missing or empty, with the message for the
     * user in outputMsg[0].
     */
    public static String getStringParam(HashMap params, String name, String[] outputMsg)
    {
        // A null map is treated like a missing parameter.
        Object v = params == null ? null : params.get(name);
        if (v instanceof String[])
            v = ((String[]) v).length == 0 ? null : ((String[]) v)[0];
        // Values other than text are converted with toString; an empty String[] counts as missing.
        String s = v == null ? null : v.toString();
        if (s == null || s.length() == 0)
        {
            // The message is written only when the caller passes an array with room for it.
            if (outputMsg != null && outputMsg.length > 0)
                outputMsg[0] = "Missing job parameter: " + name;
            return null;
        }
        return s;
    }

    /** Appends text to the output of the step's execution (MGMT_JOB_OUTPUT). */
    public static void writeOutput(CommandManager mgr, String text)
    {
        PreparedStatement ps = null;
        try
        {
            // The connection belongs to the manager and is left open; only the statement is closed
            // here.
            Connection conn = mgr.getConnection();
            ps = conn.prepareStatement(
                "INSERT INTO MGMT_JOB_OUTPUT (execution_id, output, timestamp) VALUES (?, ?, ?)");
            ps.setString(1, mgr.getExecutionId());
            ps.setString(2, text);
            ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            // SQL errors are logged together with the text that was lost and are not rethrown, so
            // a failed write does not abort the calling command.
            s_log.error("Cannot write job output: " + e.getMessage() + "; output was: " + text);
        }
        finally
        {
            if (ps != null)
                try { ps.close(); } catch (SQLException e) { /* closing */ }
        }
    }
}
