/*
 * Two tests of the job dispatcher. The first starts Dispatcher.main in a child JVM against a
 * file-based H2 database, writes a scheduled step and its parameters into the repository tables,
 * and polls the step's status. It then checks that an in-process agent received the target
 * property. The second checks that a one-worker pool still runs work after an earlier job leaves
 * its thread interrupted. The first test restores stubs.db.url, stops the child process and stops
 * the agent in its finally block, whatever the outcome.
 */
package oracle.sysman.emdrep.jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oracle.sysman.util.threadPoolManager.ThreadPoolManager;

import agentstub.Agent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The standalone job dispatcher (Dispatcher.main in its own JVM, without a web application) runs a
 * step that a user scheduled in the repository: target properties go to the agent.
 */
class DispatcherMainTest
{
    /**
     * Holds both the database files and the child process's output file.
     */
    @TempDir
    Path m_dir;

    @Test
    void standaloneDispatcherRunsAScheduledStep() throws Exception
    {
        // AUTO_SERVER=TRUE lets this JVM and the child process open the same database file at the
        // same time.
        String db = "jdbc:h2:file:" + m_dir.resolve("rep") + ";AUTO_SERVER=TRUE";
        Agent agent = new Agent();
        // setProperty returns the previous value, kept so the finally block can restore it.
        String oldDb = System.setProperty("stubs.db.url", db);
        Process p = null;
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep", "sysman", "sysman");
             Statement st = c.createStatement())
        {
            // The child runs the same java executable and class path; stubs.db.url is passed with
            // -D because a child JVM doesn't inherit system properties. Output and errors go to
            // out.txt for inspection after a failure.
            p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                                   "-cp", System.getProperty("java.class.path"), "-Dstubs.db.url=" + db,
                                   Dispatcher.class.getName(), "sysman", "sysman", "localhost", "1521", "emrep", "2", "1", "1")
                .redirectErrorStream(true).redirectOutput(m_dir.resolve("out.txt").toFile()).start();
            // The agent holds h2's target XML; the final assertion looks for the propagated
            // property in it.
            agent.putTarget("host", "h2", "<Target TYPE=\"host\" NAME=\"h2\"/>");
            st.executeUpdate("INSERT INTO MGMT_TARGETS (target_guid, target_name, target_type) VALUES (X'21', 'h2', 'host')");
            // The agent target's emd_url is the in-process agent's URL, so work for h2 is sent
            // there.
            st.executeUpdate("INSERT INTO MGMT_TARGETS (target_guid, target_name, target_type, emd_url)"
                             + " VALUES (X'22', 'h2:3872', 'oracle_emd', '" + agent.getUrl() + "')");
            // Operation 2F ties destination target 21, agent 22 and execution E2 together; its
            // data row points to D2, whose property row is orcl_gtp_location.
            st.executeUpdate("INSERT INTO MGMT_UPDATE_OPERATIONS_DETAILS (operation_guid, destination_target_guid,"
                             + " agent_guid, execution_id) VALUES (X'2F', X'21', X'22', X'E2')");
            st.executeUpdate("INSERT INTO MGMT_UPDATE_OPERATIONS_DATA VALUES (X'2F', X'D2', 2)");
            st.executeUpdate("INSERT INTO MGMT_UPDATE_PROPERTIES_DATA VALUES (X'D2', 'orcl_gtp_location', 'INSTANCE', 'lab')");
            // Step 9 belongs to execution E2; the parameters inserted next give it the operation
            // GUID and the target name and type.
            st.executeUpdate("INSERT INTO MGMT_JOB_EXEC_STEPS (step_id, execution_id, step_name, job_name, command)"
                             + " VALUES (9, X'E2', 'propagate', 'PROPAGATE_H2', 'PropagateTargetData')");
            for (String[] a : new String[][] {{"operationGuid", "2F"}, {"targetName", "h2"}, {"targetType", "host"}})
                st.executeUpdate("INSERT INTO MGMT_JOB_STEP_PARAMS (step_id, parameter_name, parameter_value)"
                                 + " VALUES (9, '" + a[0] + "', '" + a[1] + "')");
            // The rows become visible to the child process only once committed.
            c.commit();
            int status = 0;
            // Polls every 100 ms up to 300 times (about 30 seconds), stopping early when the
            // status becomes 5 or 4 or the child process exits.
            for (int i = 0; i < 300 && status != 5 && status != 4 && p.isAlive(); i++)
            {
                Thread.sleep(100);
                ResultSet rs = st.executeQuery("SELECT step_status FROM MGMT_JOB_EXEC_STEPS WHERE step_id = 9");
                rs.next();
                status = rs.getInt(1);
            }
            // Checked before the status so that a child process that died is reported as such.
            assertTrue(p.isAlive(), "the dispatcher stays up");
            assertEquals(5, status);
            assertTrue(agent.getTarget("host", "h2").contains("orcl_gtp_location"), agent.getTarget("host", "h2"));
        }
        finally
        {
            // destroyForcibly followed by waitFor makes sure the process has ended before JUnit
            // removes the directory it writes to.
            if (p != null) p.destroyForcibly().waitFor();
            agent.stop();
            if (oldDb == null) System.clearProperty("stubs.db.url"); else System.setProperty("stubs.db.url", oldDb);
        }
    }

    @Test
    void aWorkerLeftInterruptedRunsItsNextWork() throws Exception
    {
        // a step's command may end with its thread's interrupt flag set
        ThreadPoolManager pool = new ThreadPoolManager(1, 1);
        // The first work sets the interrupt flag of the pool's only worker thread.
        pool.getAvailableWorker().setWork(() -> Thread.currentThread().interrupt());
        // Waits up to about a second for the worker to return to the pool, then 200 ms more so the
        // interrupted thread has settled.
        for (int i = 0; i < 100 && pool.getAvailableWorkerCount() == 0; i++)
            Thread.sleep(10);
        Thread.sleep(200);
        CountDownLatch ran = new CountDownLatch(1);
        // The second work only counts down the latch; the await fails after 5 seconds if the
        // worker never runs it.
        pool.getAvailableWorker().setWork(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS), "the worker runs the next step");
    }
}
