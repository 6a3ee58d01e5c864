/*
 * Covers saving metric thresholds for three targets: h1 with a reachable stub agent, listener l1
 * whose response action is set, and h3 with no agent URL at all. Each test seeds repository rows
 * with Console.sql and drives MetricThresholdsDataObject events through Console.run. It checks the
 * page output and, where an agent exists, the collection the agent now holds. The last test reads
 * the repository directly to show that a refused save leaves it unchanged.
 */
package oracle.sysman.eml.mntr.metrics;

import static org.junit.jupiter.api.Assertions.*;

import agentstub.Agent;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** Edit the metric thresholds of a target: load, change, save (repository and agent), cancel. */
class MetricThresholdsTest
{
    private static final String EV = "oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject ";
    private static final String PAGE = " page=monitoring/editMetricThresholds page.target=h1 page.type=host";
    /**
     * Same as PAGE plus the data part that loads the edit page; the third test retargets it to h3
     * by string replace.
     */
    private static final String EDIT = " data=oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject.getEditMetricThresholdsData"
        + " page=monitoring/editMetricThresholds page.target=h1 page.type=host";

    @Test
    void thresholdsAreLoadedChangedAndSavedToRepositoryAndAgent() throws Exception
    {
        Agent agent = new Agent();
        try
        {
            // One unkeyed metric, Load/cpuUtil, with a single threshold row under key ' ' at
            // 80/95, collected as LoadColl.
            Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver, emd_url)"
                        + " VALUES (X'A1', 'h1', 'host', '1.0', '" + agent.getUrl() + "')",
                        "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label,"
                        + " metric_type, key_column, num_keys) VALUES (X'B1', 'host', 'Load', 'cpuUtil', 'CPU Utilization (%)', 0, ' ', 0)",
                        "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value,"
                        + " warning_operator, warning_threshold, critical_operator, critical_threshold)"
                        + " VALUES (X'A1', X'B1', 'LoadColl', ' ', 0, '80', 0, '95')");
            // The agent holds the same 80/95 condition, so the check at the end only passes if the
            // save rewrites it.
            agent.putTargetCollection("host", "h1", "<TargetCollection TYPE=\"host\" NAME=\"h1\"><CollectionItem NAME=\"LoadColl\">"
                                      + "<MetricColl NAME=\"Load\"><Condition COLUMN_NAME=\"cpuUtil\" WARNING=\"80\" CRITICAL=\"95\""
                                      + " OPERATOR=\"0\"/></MetricColl></CollectionItem></TargetCollection>");
            // Posted row 0 of the emt table; kv=+ is the form-encoded single space that matches
            // key ' ', and each command appends its own thresholds.
            String row = " emt:mg:0=b1 emt:ml:0=CPU+Utilization+(%25) emt:kv:0=+ emt:eo:0=0 emt:dr:0=false";
            // Submit is posted with PAGE alone and answers with a redirect, while Apply is posted
            // with EDIT and answers with the edit page data, where the refusal and the entered
            // value show.
            String out = Console.run(
                EV + "doLoad" + EDIT + "\n"
                + EV + "saveThresholds" + PAGE + " event=Submit" + row + " emt:wt:0=70 emt:ct:0=90\n"
                + EV + "doLoad" + EDIT + "\n"
                // a threshold that is no number is refused; the page keeps the entry until cancel
                + EV + "saveThresholds" + EDIT + " event=Apply" + row + " emt:wt:0=high emt:ct:0=90\n"
                + EV + "cancelSaveThresholds" + PAGE + "\n"
                + EV + "doLoad" + EDIT + "\n");
            String[] steps = out.split("\n== ");
            assertTrue(steps[2].contains("mn=Load") && steps[2].contains("wt=80") && steps[2].contains("ct=95"), steps[2]);
            assertTrue(steps[3].contains("page: redirect\n  destination = /em/console/monitoring/manageMetrics?type=host&target=h1"), steps[3]);
            // The reload after Submit carries updateSucceeded=true along with the new values.
            assertTrue(steps[4].contains("wt=70") && steps[4].contains("ct=90") && steps[4].contains("updateSucceeded=true"), steps[4]);
            // Read after all commands ran, so the agent still holding 70/90 also shows that the
            // refused Apply never reached it.
            String collection = agent.getTargetCollection("host", "h1");
            assertTrue(collection.contains("WARNING=\"70\"") && collection.contains("CRITICAL=\"90\""), collection);
            assertTrue(steps[5].contains("updateSucceeded=false") && steps[5].contains("wt=high")
                       && steps[5].contains("Threshold of Load/cpuUtil is not a number: high"), steps[5]);
            assertTrue(steps[6].contains("page: monitoring/manageMetrics\n  target = h1\n  type = host"), steps[6]);
            // The reload after cancel shows the saved 70, with the refused entry dropped.
            assertTrue(steps[7].contains("wt=70") && !steps[7].contains("high"), steps[7]);
        }
        finally
        {
            agent.stop();
        }
    }

    @Test
    void responseStatusActionIsSavedToRepositoryAndAgent() throws Exception
    {
        Agent agent = new Agent();
        try
        {
            // Listener l1 has one unkeyed Response/Status metric with only a critical threshold of
            // 0, and the agent holds the matching condition.
            Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver, emd_url)"
                        + " VALUES (X'A2', 'l1', 'oracle_listener', '1.0', '" + agent.getUrl() + "')",
                        "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, metric_type)"
                        + " VALUES (X'B2', 'oracle_listener', 'Response', 'Status', 0)",
                        "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, critical_threshold)"
                        + " VALUES (X'A2', X'B2', 'Response', ' ', '0')");
            agent.putTargetCollection("oracle_listener", "l1", "<TargetCollection TYPE=\"oracle_listener\" NAME=\"l1\">"
                                      + "<CollectionItem NAME=\"Response\"><MetricColl NAME=\"Response\">"
                                      + "<Condition COLUMN_NAME=\"Status\" CRITICAL=\"0\"/></MetricColl></CollectionItem></TargetCollection>");
            String page = " data=oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject.getAvailResponseAction"
                + " page=monitoring/editAvailResponseAction page.target=l1 page.type=oracle_listener";
            // The + in responseAction decodes to the space that the page and the agent collection
            // are checked for.
            String out = Console.run(
                EV + "updateAvailResponseAction" + page + " event=OK cn=Response responseAction=/bin/lsnrctl+start\n");
            assertTrue(out.contains("page: monitoring/editMetricThresholds\n  target = l1\n  type = oracle_listener"), out);
            // A separate Console.run reloads the response action page to show that the command was
            // stored.
            assertTrue(Console.run(EV + "doLoad" + page + "\n").contains("/bin/lsnrctl start"), out);
            String collection = agent.getTargetCollection("oracle_listener", "l1");
            // The agent collection now carries the command in an OSCommand element.
            assertTrue(collection.contains("OSCommand") && collection.contains("/bin/lsnrctl start"), collection);
        }
        finally
        {
            agent.stop();
        }
    }
    @Test
    void saveThatTheAgentCannotTakeChangesNothing() throws Exception
    {
        // Target h3 has no emd_url, so the console has no agent to send the new thresholds to.
        Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver)"
                    + " VALUES (X'A3', 'h3', 'host', '1.0')",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label,"
                    + " metric_type, key_column, num_keys) VALUES (X'B3', 'host', 'Swap', 'swapUtil', 'Swap (%)', 0, ' ', 0)",
                    "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value,"
                    + " warning_operator, warning_threshold, critical_operator, critical_threshold)"
                    + " VALUES (X'A3', X'B3', 'SwapColl', ' ', 0, '50', 0, '60')");
        String edit = EDIT.replace("h1", "h3");
        String out = Console.run(EV + "doLoad" + edit + "\n"
            + EV + "saveThresholds" + edit + " event=Apply emt:mg:0=b3 emt:ml:0=Swap+(%25) emt:kv:0=+ emt:eo:0=0"
            + " emt:dr:0=false emt:wt:0=70 emt:ct:0=90\n");
        assertTrue(out.contains("updateSucceeded=false") && out.contains("No agent URL"), out);
        // Reads the row back over JDBC; the connection and result set are closed by
        // try-with-resources.
        try (java.sql.Connection c = Console.connect();
             java.sql.ResultSet rs = c.createStatement().executeQuery(
                 "SELECT warning_threshold, critical_threshold FROM mgmt_metric_thresholds WHERE target_guid = X'A3'"))
        {
            assertTrue(rs.next());
            // The thresholds are still the seeded 50 and 60, so the repository is not written when
            // the agent cannot be reached.
            assertEquals("50 60", rs.getString(1) + " " + rs.getString(2));
        }
    }
}
