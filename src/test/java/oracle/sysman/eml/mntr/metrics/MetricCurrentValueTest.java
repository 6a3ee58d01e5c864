/*
 * Checks the realtime current values of the keyed Disks/pctBusy metric on host cv1: the values
 * come from the stub agent's Disks result, while the thresholds and the alert come from repository
 * rows seeded for key sda.
 */
package oracle.sysman.eml.mntr.metrics;

import static org.junit.jupiter.api.Assertions.*;

import agentstub.Agent;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** Metric detail, current values: the agent's live values per key with the repository's thresholds and alerts. */
class MetricCurrentValueTest
{
    @Test
    void currentValuesComeFromTheAgentWithThresholdsAndAlerts() throws Exception
    {
        Agent agent = new Agent();
        try
        {
            // Metric F2 is keyed by disk and F3 describes that disk column; only sda gets a
            // threshold row (50/90) and an open alert with severity 20, and sdb gets neither.
            Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver, emd_url)"
                        + " VALUES (X'F1', 'cv1', 'host', '1.0', '" + agent.getUrl() + "')",
                        "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label, key_column, num_keys)"
                        + " VALUES (X'F2', 'host', 'Disks', 'pctBusy', 'Busy (%)', 'disk', 1)",
                        "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label, column_type)"
                        + " VALUES (X'F3', 'host', 'Disks', 'disk', 'Disk', 1)",
                        "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, critical_operator,"
                        + " warning_threshold, critical_threshold) VALUES (X'F1', X'F2', 'Disks', 'sda', '0', '50', '90')",
                        "INSERT INTO mgmt_current_severity (severity_guid, target_guid, metric_guid, key_value, collection_timestamp,"
                        + " severity_code, message) VALUES (X'F4', X'F1', X'F2', 'sda', TIMESTAMP '2026-01-03 18:00:00', 20, 'busy')");
            // The agent's result has disk as its key column and two rows, sda at 61.5 and sdb at
            // 3; no seeded repository row holds these values.
            agent.putMetric("host", "cv1", "Disks", "<Result TYPE_ID=\"2\"><ColType NAME=\"disk\" KEY=\"TRUE\"/>"
                            + "<ColType NAME=\"pctBusy\"/><Row><Value>sda</Value><Value>61.5</Value></Row>"
                            + "<Row><Value>sdb</Value><Value>3</Value></Row></Result>");
            String out = Console.run(
                "oracle.sysman.eml.mntr.metrics.MetricColumnDataObject getCurrentValueData page=monitoring/metricDetail"
                + " page.target=cv1 page.type=host page.metric=Disks page.metricColumn=pctBusy page.pageType=realtime\n");
            // warning and critical must match sda's repository row, and hasSeverity must match the
            // sda alert; current=3 shows that sdb is listed even without a threshold row.
            assertTrue(out.contains("current=61.5") && out.contains("warning=50") && out.contains("critical=90")
                       && out.contains("hasSeverity=true") && out.contains("current=3"), out);
        }
        finally
        {
            agent.stop();
        }
    }
}
