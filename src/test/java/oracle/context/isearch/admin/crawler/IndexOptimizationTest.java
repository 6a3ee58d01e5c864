/*
 * Runs the index optimisation job bean through one script: read, set a frequency and a maxtime of
 * 60, write, enable, run once, then disable, rereading from the database between steps. The
 * assertions follow the transcript in order: the stored frequency and maxtime, a positive job
 * number while the job is enabled, a COMPLETED status after the immediate run, and a job number of
 * 0 once it is disabled.
 */
package oracle.context.isearch.admin.crawler;

import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The index optimisation page: its schedule, enable/disable, run now. */
class IndexOptimizationTest
{
    @Test
    void scheduleEnableAndRunTheOptimisation() throws Exception
    {
        // The Frequency bean is built from the string argument and passed by reference with
        // @weekly, and getFrequency prints the same string back.
        String out = Scripts.withInstance("opt", "OPT", ""
            + "useBean optimization oracle.context.isearch.admin.schedules.IndexOptimizationJob\n"
            + "bean optimization setSession $session\n"
            + "bean optimization readFromDatabase\n"
            + "useBean weekly oracle.context.isearch.admin.schedules.Frequency WK010302\n"
            + "bean optimization setFrequency @weekly\n"
            + "bean optimization setHasUnlimitedMaxtime false\n"
            + "bean optimization setMaxtime 60\n"
            + "bean optimization writeToDatabase\n"
            + "bean optimization changeJobStatus ENABLE\n"
            + "bean optimization readFromDatabase\n"
            + "bean optimization getFrequency\n"
            + "bean optimization getMaxtime\n"
            + "bean optimization getJobNo\n"
            + "bean optimization runJobImmediate 1\n"
            + "bean optimization readFromDatabase\n"
            + "bean optimization getIndexingStatus\n"
            + "bean optimization changeJobStatus DISABLE\n"
            + "bean optimization readFromDatabase\n"
            + "bean optimization getJobNo\n");
        assertTrue(out.contains("getFrequency\nreturned WK010302\n== bean optimization.getMaxtime\nreturned 60\n"), out);
        // The regex accepts any positive job number with no leading zero, so the exact number
        // assigned is not pinned.
        assertTrue(out.matches("(?s).*getJobNo\nreturned [1-9]\\d*\n.*"), out);
        assertTrue(out.contains("getIndexingStatus\nreturned COMPLETED\n"), out);
        // endsWith ties this check to the last getJobNo, the one after DISABLE, where the number
        // must be 0.
        assertTrue(out.endsWith("getJobNo\nreturned 0\n"), out);
    }
}
