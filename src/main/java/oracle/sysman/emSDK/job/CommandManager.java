package oracle.sysman.emSDK.job;

import java.sql.Connection;
import java.sql.SQLException;

/** What a running job command gets from the job system: a repository connection and its execution. */
public interface CommandManager
{
    /**
     * The repository connection for the step; getting it can fail with SQLException.
     */
    Connection getConnection() throws SQLException;

    /** The id (hexadecimal) of the job execution the step belongs to. */
    String getExecutionId();
}
