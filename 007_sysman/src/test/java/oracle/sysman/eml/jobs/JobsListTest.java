package oracle.sysman.eml.jobs;

import static org.junit.jupiter.api.Assertions.*;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** The jobs list page: runs, executions and the library, with a filter and a sort (each a new visit). */
class JobsListTest
{
    private static final String LIST = "oracle.sysman.eml.Console include handler=oracle.sysman.eml.jobs.JobsListBean"
        + " path=/jobs/list show=viewChoice,showLibraryJobsTable,tableDataSource";

    @Test
    void runsExecutionsAndLibraryAreListedFilteredAndSorted() throws Exception
    {
        Console.sql("MERGE INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, TYPE_DISPLAY_NAME, TIMEZONE_REGION)"
                    + " KEY (TARGET_GUID) VALUES (X'02', 'host1', 'host', 'Host', 'UTC')",
            "DELETE FROM MGMT_JOB_EXEC_SUMMARY WHERE JOB_ID IN (X'A1', X'A2')",
            "DELETE FROM MGMT_JOB_TARGET WHERE JOB_ID IN (X'A1', X'A2')",
            "DELETE FROM MGMT_JOB WHERE JOB_ID IN (X'A1', X'A2', X'A3', X'A4')",
            "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_TYPE, JOB_OWNER) VALUES (X'A1', 'BACKUP', 'OSCommand', 'SYSMAN')",
            "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_TYPE, JOB_OWNER) VALUES (X'A2', 'CLEANUP', 'SQLScript', 'SYSMAN')",
            "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_TYPE, JOB_OWNER, IS_LIBRARY) VALUES (X'A3', 'AUDIT', 'OSCommand', 'SYSMAN', 1)",
            "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_TYPE, JOB_OWNER, IS_LIBRARY) VALUES (X'A4', 'ZIP', 'OSCommand', 'SYSMAN', 1)",
            "INSERT INTO MGMT_JOB_TARGET (JOB_ID, TARGET_NAME, TARGET_TYPE) VALUES (X'A1', 'host1', 'host')",
            "INSERT INTO MGMT_JOB_TARGET (JOB_ID, TARGET_NAME, TARGET_TYPE) VALUES (X'A2', 'host1', 'host')",
            "INSERT INTO MGMT_JOB_EXEC_SUMMARY (EXECUTION_ID, JOB_ID, SCHEDULED_TIME, STATUS) VALUES (X'E1', X'A1', CURRENT_TIMESTAMP - 0.1, 5)",
            "INSERT INTO MGMT_JOB_EXEC_SUMMARY (EXECUTION_ID, JOB_ID, SCHEDULED_TIME, STATUS) VALUES (X'E3', X'A1', CURRENT_TIMESTAMP - 0.1, 5)",
            "INSERT INTO MGMT_JOB_EXEC_SUMMARY (EXECUTION_ID, JOB_ID, SCHEDULED_TIME, STATUS) VALUES (X'E2', X'A2', CURRENT_TIMESTAMP - 0.2, 4)",
            "INSERT INTO MGMT_JOB_EXEC_SUMMARY (EXECUTION_ID, JOB_ID, SCHEDULED_TIME, STATUS) VALUES (X'E4', X'A2', CURRENT_TIMESTAMP - 3, 4)");
        String runs = Console.run(LIST + "\n");
        // the runs of the last day, newest first; the run of BACKUP holds its 2 executions
        assertTrue(runs.contains("viewChoice=run"), runs);
        assertTrue(runs.indexOf("jobName=BACKUP") < runs.indexOf("jobName=CLEANUP") && runs.contains("targetInfo=host1"), runs);
        assertTrue(runs.matches("(?s).*jobStatusBucketOther=2\\WSucceeded.*"), runs);
        assertFalse(runs.contains("execId=E4"), runs);

        String execs = Console.run(LIST + " runsOrExecutionsChoice=exec filterName=cle\n");
        assertTrue(execs.contains("viewChoice=exec") && execs.contains("jobName=CLEANUP"), execs);
        assertFalse(execs.contains("jobName=BACKUP"), execs);

        String library = Console.run(LIST + " ctxType=ctxLibrary sortBy=jobName orderDir=descending\n");
        assertTrue(library.contains("showLibraryJobsTable=true"), library);
        assertTrue(library.indexOf("jobName=ZIP") >= 0 && library.indexOf("jobName=ZIP") < library.indexOf("jobName=AUDIT"), library);
        assertFalse(library.contains("jobName=BACKUP"), library);
    }
}
