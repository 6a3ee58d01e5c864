/*
 * Drives the copy-to flow through Console.run scripts, then reads mgmt_metric_thresholds over JDBC
 * to see what was written. The first test copies ct1's thresholds to ct2 (all of them) and to ct3
 * (only those both have). The second test uses three cluster targets, one of whose emd_url points
 * at a stub Agent, and copies to each in turn. It checks that the agent receives the values and
 * that a target without an agent URL is refused. Each script's output is split per step, with the
 * first command's output at index 2.
 */
package oracle.sysman.eml.mntr.metrics;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;

import agentstub.Agent;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** Manage metrics; copy a target's thresholds to other targets: select the targets, summary, confirm. */
public class CopyThresholdsToTargetsTest
{
    private static final String EV = "oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject ";
    private static final String DO = " data=oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject.";

    @Test
    void thresholdsAreCopiedToTheSelectedTargets() throws Exception
    {
        // ct1 is the source, with swapUtil 70/90 and pagesIn 100/200. ct2 holds swapUtil 60/80 and
        // ct3 holds swapUtil 50/55, so the result shows which values were replaced and which rows
        // were added or kept.
        Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver) VALUES (X'CD01', 'ct1', 'host', '1.0')",
                    "INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver) VALUES (X'CD02', 'ct2', 'host', '1.0')",
                    "INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver) VALUES (X'CD03', 'ct3', 'host', '1.0')",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label, metric_label,"
                    + " metric_type, key_column, num_keys) VALUES (X'CD05', 'host', 'Swap', 'swapUtil', 'Swap used (%)', 'Swap', 0, ' ', 0)",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label, metric_label,"
                    + " metric_type, key_column, num_keys) VALUES (X'CD06', 'host', 'Swap', 'pagesIn', 'Pages in', 'Swap', 0, ' ', 0)",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label, metric_label,"
                    + " metric_type, key_column, num_keys) VALUES (X'CD07', 'host', 'Swap', 'pagesOut', 'Pages out', 'Swap', 0, ' ', 0)",
                    "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, warning_threshold, critical_threshold)"
                    + " VALUES (X'CD01', X'CD05', 'Swap', ' ', '70', '90')",
                    "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, warning_threshold, critical_threshold)"
                    + " VALUES (X'CD01', X'CD06', 'Swap', ' ', '100', '200')",
                    "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, warning_threshold, critical_threshold)"
                    + " VALUES (X'CD02', X'CD05', 'Swap', ' ', '60', '80')",
                    "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, warning_threshold, critical_threshold)"
                    + " VALUES (X'CD03', X'CD05', 'Swap', ' ', '50', '55')",
                    // ct1 has no Pages-out threshold, ct3 has one
                    "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, warning_threshold, critical_threshold)"
                    + " VALUES (X'CD03', X'CD07', 'Swap', ' ', '5', '10')");
        String copy = " page=monitoring/copyMetricThresholds page.target=ct1 page.type=host page.copyMode=copyTo";
        // select posts a search table of two rows, ct2 at 0 and ct3 at 1. Each doSelect adds one
        // selected entry: row 0 first, row 1 later.
        String select = " page=monitoring/targetSelection page.target=ct1 page.type=host page.copyMode=copyTo"
                        + " targetSearchTable:length=2 targetSearchTable:targetName:0=ct2 targetSearchTable:targetName:1=ct3";
        String out = Console.run(
            EV + "getManageMetricsData page=monitoring/manageMetrics page.target=ct1 page.type=host\n"
            + EV + "manageMetricsVia page=monitoring/manageMetrics page.target=ct1 page.type=host event=copyTo"
            + DO + "getCopyMetricThresholdsData\n"
            + EV + "addTargets" + copy + "\n"
            + EV + "getTargetListData page=monitoring/targetSelection page.target=ct1 page.type=host\n"
            + EV + "doSelect" + select + " targetSearchTable:selected:0=0" + DO + "getSelectedTargetsData\n"
            // ct2 gets all thresholds; then ct3 is added (common thresholds only)
            + EV + "addTargets" + copy + " selectedTargetsTable:length=1 selectedTargetsTable:copyOptionRadioButton:0=1\n"
            + EV + "doSelect" + select + " targetSearchTable:selected:1=1" + DO + "getSelectedTargetsData\n"
            + EV + "getMetricDiffCounts" + copy + " selectedTargetsTable:length=2\n"
            + EV + "copyThresholds" + copy + " tgtChoice=ct3" + DO + "getCopyThresholdsConfData\n"
            + EV + "copyAllOrCommonOnly page=monitoring/copyMetricThresholdsConf target=ct1 type=host copyMode=copyTo\n"
            + EV + "getManageMetricsData page=monitoring/manageMetrics page.target=ct1 page.type=host\n");
        String[] steps = out.split("== ");
        // the targets offered are the other hosts; the chosen ones are listed with their copy option
        assertTrue(steps[6].contains("row=[{targetName=ct2}, {targetName=ct3}]"), steps[6]);
        // In addTargets, copyOptionRadioButton value 1 for row 0 makes ct2 listed with
        // selectCopyAll=true. ct3, given no option, is listed with selectCopyCommon=true.
        assertTrue(steps[9].contains("row=[{selectCopyAll=true, selectCopyCommon=false, selected=false, targetName=ct2},"
                                     + " {selectCopyAll=false, selectCopyCommon=true, selected=false, targetName=ct3}]"), steps[9]);
        // summary for ct3: the threshold both have
        assertTrue(steps[11].contains("page: monitoring/copyMetricThresholdsConf\n") && steps[11].contains("destTargetName=ct3")
                   && steps[11].contains("commonMetricList=[{metricLabel=Swap used (%) }]"), steps[11]);
        // confirmed: back on manage metrics with the update acknowledged, ct2 has all of ct1's thresholds, ct3 the common one
        assertTrue(steps[12].contains("redirect /em/console/monitoring/manageMetrics?type=host&target=ct1"), steps[12]);
        assertTrue(steps[13].contains("updateSucceeded=true"), steps[13]);
        // Reads the stored thresholds back as target:column=warning/critical, sorted as text, so
        // pagesIn comes before swapUtil within each target.
        try (Connection c = Console.connect();
             ResultSet rs = c.createStatement().executeQuery("SELECT t.target_name || ':' || m.metric_column || '=' || h.warning_threshold"
                 + " || '/' || h.critical_threshold FROM mgmt_metric_thresholds h JOIN mgmt_targets t ON t.target_guid = h.target_guid"
                 + " JOIN mgmt_metrics m ON m.metric_guid = h.metric_guid WHERE t.target_name IN ('ct2', 'ct3') ORDER BY 1"))
        {
            StringBuilder rows = new StringBuilder();
            while (rs.next())
                rows.append(rs.getString(1)).append(' ');
            // ct2 has all of ct1's thresholds: pagesIn is added as 100/200, and swapUtil 60/80
            // becomes 70/90. ct3 has only the common one: swapUtil 50/55 becomes 70/90, pagesOut
            // 5/10 is kept because ct1 has none, and no pagesIn is added.
            assertEquals("ct2:pagesIn=100/200 ct2:swapUtil=70/90 ct3:pagesOut=5/10 ct3:swapUtil=70/90 ", rows.toString());
        }
    }

    @Test
    void copyToOneTargetReachesItsAgent() throws Exception
    {
        // The stub Agent is created before the try and stopped in finally, so a failed assertion
        // still stops it.
        Agent agent = new Agent();
        try
        {
            // The thresholds insert gives ot1 77/95 and the other two targets 60/50 from one
            // SELECT. Only ot2 gets an emd_url, the stub's.
            Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver) VALUES (X'CE01', 'ot1', 'cluster', '1.0')",
                        "INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver, emd_url)"
                        + " VALUES (X'CE02', 'ot2', 'cluster', '1.0', '" + agent.getUrl() + "')",
                        "INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver) VALUES (X'CE03', 'ot3', 'cluster', '1.0')",
                        "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label, metric_label,"
                        + " metric_type, key_column, num_keys) VALUES (X'CE05', 'cluster', 'Load', 'cpuLoad', 'CPU load', 'Load', 0, ' ', 0)",
                        "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, warning_threshold, critical_threshold)"
                        + " SELECT target_guid, X'CE05', 'Load', ' ', CASE target_name WHEN 'ot1' THEN '77' ELSE '60' END,"
                        + " CASE target_name WHEN 'ot1' THEN '95' ELSE '50' END FROM mgmt_targets WHERE target_name LIKE 'ot_'");
            // The stub starts with ot2's collection holding the old 60/50 condition for cpuLoad,
            // so the later read shows whether the copy reached it.
            agent.putTargetCollection("cluster", "ot2", "<TargetCollection TYPE=\"cluster\" NAME=\"ot2\"><CollectionItem NAME=\"Load\">"
                                      + "<MetricColl NAME=\"Load\"><Condition COLUMN_NAME=\"cpuLoad\" WARNING=\"60\" CRITICAL=\"50\""
                                      + " OPERATOR=\"0\"/></MetricColl></CollectionItem></TargetCollection>");
            StringBuilder script = new StringBuilder();
            // Each pass copies ot1's thresholds to one destination and then reloads manage
            // metrics, five steps a pass. ot2's output is at indices 3 to 7 and ot3's at 8 to 12.
            for (String dest : new String[] {"ot2", "ot3"})
                script.append(EV + "getManageMetricsData page=monitoring/manageMetrics page.target=ot1 page.type=cluster\n"
                    + EV + "manageMetricsVia page=monitoring/manageMetrics page.target=ot1 page.type=cluster event=copyTo\n"
                    + EV + "doSelect page=monitoring/targetSelection page.target=ot1 page.type=cluster page.copyMode=copyTo"
                    + " targetSearchTable:length=1 targetSearchTable:targetName:0=" + dest + " targetSearchTable:selected:0=0\n"
                    + EV + "copyAllOrCommonOnly page=monitoring/copyMetricThresholdsConf target=ot1 type=cluster copyMode=copyTo\n"
                    + EV + "getManageMetricsData page=monitoring/manageMetrics page.target=ot1 page.type=cluster\n");
            String[] steps = Console.run(script.toString()).split("== ");
            // ot2's agent has the new values; ot3, without agent URL, is refused and keeps its own
            assertTrue(steps[7].contains("updateSucceeded=true"), steps[7]);
            String collection = agent.getTargetCollection("cluster", "ot2");
            assertTrue(collection.contains("WARNING=\"77\"") && collection.contains("CRITICAL=\"95\""), collection);
            // ot3 has no emd_url, so its reload reports No agent URL and updateSucceeded=false.
            assertTrue(steps[12].contains("No agent URL") && steps[12].contains("updateSucceeded=false"), steps[12]);
            try (Connection c = Console.connect();
                 ResultSet rs = c.createStatement().executeQuery("SELECT LISTAGG(warning_threshold || '/' || critical_threshold, ' ')"
                     + " WITHIN GROUP (ORDER BY target_guid) FROM mgmt_metric_thresholds WHERE metric_guid = X'CE05'"))
            {
                assertTrue(rs.next());
                // Ordered by target_guid CE01, CE02, CE03, the list reads ot1's own 77/95, ot2's
                // copied 77/95 and ot3's unchanged 60/50. The refused copy wrote nothing to the
                // table.
                assertEquals("77/95 77/95 60/50", rs.getString(1));
            }
        }
        finally
        {
            agent.stop();
        }
    }
}
