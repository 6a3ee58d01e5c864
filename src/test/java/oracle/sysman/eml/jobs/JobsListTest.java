package oracle.sysman.eml.jobs;

import static org.junit.jupiter.api.Assertions.*;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** The jobs list page: runs, executions and the library, with a filter and a sort (each a new visit). */
class JobsListTest
{
    /** The jobs page includes its list; its bean prepares the list for the request's filters; the list's rows. */
    private static final String LIST = "useBean jobs oracle.sysman.eml.jobs.JobsListBean\n"
        + "bean jobs prepareData $page ? page=/jobs/list";
    private static final String ROWS = "\nbean jobs getTableDataSource -> list\nbean list getTableData\n";

    @Test
    void runsExecutionsAndLibraryAreListedFilteredAndSorted() throws Exception
    {
        Console.sql("MERGE INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, TYPE_DISPLAY_NAME, TIMEZONE_REGION)"
                    + " KEY (TARGET_GUID) VALUES (X'7002', 'host1', 'host', 'Host', 'UTC')",
            "DELETE FROM MGMT_JOB_EXEC_SUMMARY WHERE JOB_ID IN (X'70A1', X'70A2')",
            "DELETE FROM MGMT_JOB_TARGET WHERE JOB_ID IN (X'70A1', X'70A2')",
            "DELETE FROM MGMT_JOB WHERE JOB_ID IN (X'70A1', X'70A2', X'70A3', X'70A4', X'70A5')",
            "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_TYPE, JOB_OWNER) VALUES (X'70A1', 'BACKUP', 'OSCommand', 'SYSMAN')",
            "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_TYPE, JOB_OWNER) VALUES (X'70A2', 'CLEANUP', 'SQLScript', 'SYSMAN')",
            "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_TYPE, JOB_OWNER, IS_LIBRARY) VALUES (X'70A3', 'AUDIT', 'OSCommand', 'SYSMAN', 1)",
            "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_TYPE, JOB_OWNER, IS_LIBRARY) VALUES (X'70A4', 'ZIP', 'OSCommand', 'OPS', 1)",
            "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_TYPE, JOB_OWNER, IS_LIBRARY) VALUES (X'70A5', 'MOVE', 'OSCommand', 'ADMIN', 1)",
            "INSERT INTO MGMT_JOB_TARGET (JOB_ID, TARGET_NAME, TARGET_TYPE) VALUES (X'70A1', 'host1', 'host')",
            "INSERT INTO MGMT_JOB_TARGET (JOB_ID, TARGET_NAME, TARGET_TYPE) VALUES (X'70A2', 'host1', 'host')",
            "INSERT INTO MGMT_JOB_EXEC_SUMMARY (EXECUTION_ID, JOB_ID, SCHEDULED_TIME, STATUS) VALUES (X'70E1', X'70A1', CURRENT_TIMESTAMP - 0.1, 5)",
            "INSERT INTO MGMT_JOB_EXEC_SUMMARY (EXECUTION_ID, JOB_ID, SCHEDULED_TIME, STATUS) VALUES (X'70E3', X'70A1', CURRENT_TIMESTAMP - 0.1, 5)",
            "INSERT INTO MGMT_JOB_EXEC_SUMMARY (EXECUTION_ID, JOB_ID, SCHEDULED_TIME, STATUS) VALUES (X'70E2', X'70A2', CURRENT_TIMESTAMP - 0.2, 4)",
            "INSERT INTO MGMT_JOB_EXEC_SUMMARY (EXECUTION_ID, JOB_ID, SCHEDULED_TIME, STATUS) VALUES (X'70E4', X'70A2', CURRENT_TIMESTAMP - 3, 4)");
        String runs = Console.run(LIST + ROWS);
        // the runs of the last day, newest first; the run of BACKUP holds its 2 executions
        assertTrue(runs.contains("attribute viewChoice = run"), runs);
        assertTrue(runs.indexOf("jobName=BACKUP") < runs.indexOf("jobName=CLEANUP") && runs.contains("targetInfo=host1"), runs);
        assertTrue(runs.matches("(?s).*jobStatusBucketOther=2\\WSucceeded.*"), runs);
        assertFalse(runs.contains("execId=70E4"), runs);

        String execs = Console.run(LIST + " runsOrExecutionsChoice=exec filterName=cle" + ROWS);
        assertTrue(execs.contains("attribute viewChoice = exec") && execs.contains("jobName=CLEANUP"), execs);
        assertFalse(execs.contains("jobName=BACKUP"), execs);
        // a filter of a lone double quote is an empty exact name: no rows
        String quote = Console.run(LIST + " runsOrExecutionsChoice=exec filterName=%22" + ROWS);
        assertTrue(quote.contains("attribute viewChoice = exec") && !quote.contains("jobName="), quote);

        // the library of all owners (its page sets the bean's context): by name ascending, then as the user sorts it
        String lib = "\nbean jobs prepareData $page ? page=/jobs/list ctxType=ctxLibrary filterOwner=All+Owners";
        String[] library = Console.run("useBean jobs oracle.sysman.eml.jobs.JobsListBean\nbean jobs setIsLibrary ctxLibrary"
            + lib + ROWS + lib + " sortBy=jobOwner orderDir=ascending\nbean list getTableData"
            + lib + " sortBy=jobName orderDir=descending\nbean list getTableData\n").split("== bean jobs.prepareData");
        assertTrue(library[1].contains("attribute showLibraryJobsTable = true"), library[1]);
        assertTrue(library[1].matches("(?s).*sort=ascending, value=jobName.*jobName=AUDIT.*jobName=MOVE.*jobName=ZIP.*"), library[1]);
        assertFalse(library[1].contains("jobName=BACKUP"), library[1]);
        assertTrue(library[2].matches("(?s).*sort=ascending, value=jobOwner.*jobName=MOVE.*jobName=ZIP.*jobName=AUDIT.*"), library[2]);
        assertTrue(library[3].matches("(?s).*sort=descending, value=jobName.*jobName=ZIP.*jobName=MOVE.*jobName=AUDIT.*"), library[3]);

        // the runs cannot be read for a while: the error is shown, and the next visit reads them again
        Console.sql("ALTER TABLE PUBLIC.MGMT_JOB_EXEC_SUMMARY RENAME TO MGMT_JOB_EXEC_SUMMARY_AWAY");
        try
        {
            String[] visits = Console.run(LIST + ROWS + Outage.class.getName() + " end\n" + LIST + ROWS)
                .split("== JobsListTest\\$Outage.end");
            assertTrue(visits[0].contains("mainText=") && !visits[0].contains("jobName="), visits[0]);
            assertTrue(visits[1].contains("jobName=BACKUP"), visits[1]);
        }
        finally
        {
            Outage.end();
        }
    }

    /** A script's step: the runs can be read again. */
    public static class Outage
    {
        public static void end() throws Exception
        {
            Console.sql("ALTER TABLE IF EXISTS PUBLIC.MGMT_JOB_EXEC_SUMMARY_AWAY RENAME TO MGMT_JOB_EXEC_SUMMARY");
        }
    }
}
