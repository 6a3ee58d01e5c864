package oracle.sysman.util.healthMonitor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Watched tasks that stop pinging are reported past due, each as soon as it is due. */
class HealthMonitorTest
{
    static class Task implements TaskCallback
    {
        final CountDownLatch due = new CountDownLatch(1);
        /**
         * Written on the monitor's thread and read on the test's thread.
         */
        volatile long reportedAt;

        public int pingPastDue()
        {
            reportedAt = System.currentTimeMillis();
            due.countDown();
            return -1; // stop watching
        }
    }

    @Test
    void tasksThatStopPingingAreReportedWhenDue() throws Exception
    {
        HealthMonitor.start();
        Task silent1 = new Task(), silent2 = new Task();
        long start = System.currentTimeMillis();
        HealthMonitor.registerTask(1, true, silent1);
        HealthMonitor.registerTask(1, true, silent2);
        assertTrue(silent1.due.await(5, TimeUnit.SECONDS));
        assertTrue(silent2.due.await(5, TimeUnit.SECONDS));
        // No report comes before the 1-second period has passed since registration.
        assertTrue(silent1.reportedAt - start >= 1000);
        // the second overdue task is reported right after the first, without a stale wait
        assertTrue(silent2.reportedAt - silent1.reportedAt < 300,
                   (silent2.reportedAt - silent1.reportedAt) + " ms between the two reports");

        Task pinging = new Task();
        TaskRegistration p = HealthMonitor.registerTask(1, true, pinging);
        // Six pings 300 ms apart span 1.8 s, longer than the period, yet no gap between pings
        // reaches it.
        for (int i = 0; i < 6; i++)
        {
            Thread.sleep(300);
            p.ping();
        }
        // Deregistered before the check, so no later report can count the latch down.
        HealthMonitor.deregisterTask(p);
        assertEquals(1, pinging.due.getCount(), "a task that pings is never past due");
    }
}
